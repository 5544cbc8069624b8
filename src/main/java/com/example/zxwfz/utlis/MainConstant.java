/*
 * Holds integer request and result codes, picture-selection limits and intent extra keys shared
 * between screens.
 */
package com.example.zxwfz.utlis;

public class MainConstant {
    public static final int REQUEST_CODE_MAIN = 10;
    public static final int REQUEST_CODE_MAIN_MainPublicityMap = 12;
    public static final int REQUEST_CODE_MAIN_CompanyProductDiagram = 13;
    public static final int REQUEST_CODE_MAIN_RawMaterial = 14;
    /**
     * Maximum picture counts for a selector: 6, 3, and 2 for the _circle variant.
     */
    public static final int MAX_SELECT_PIC_NUM6 = 6;
    public static final int MAX_SELECT_PIC_NUM3 = 3;
    public static final int MAX_SELECT_PIC_NUM_circle = 2;
    //照片浏览碎片提示信息code
    public static final int RESULT_CODE_VIEW_IMG = 11;
    public static final String POSITION = "position";
    public static final String IMG_LIST = "img_list";
}
