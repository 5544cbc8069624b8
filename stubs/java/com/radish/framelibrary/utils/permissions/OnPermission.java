package com.radish.framelibrary.utils.permissions;

import java.util.List;

/** Stand-in for the radish framelibrary (not served by any registry): the result of a permission request. */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
