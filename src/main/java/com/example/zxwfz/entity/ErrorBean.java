/*
 * Error response model with an error string and a description; both stay null until set.
 */
package com.example.zxwfz.entity;

public class ErrorBean {
    private String error;
    private String error_description;

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getError_description() { return error_description; }
    public void setError_description(String error_description) { this.error_description = error_description; }
}
