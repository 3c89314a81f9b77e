/*
 * Holds one public string constant naming a form, and nothing else.
 */
package com.example.student.kapugems.utils;

public class GetFormName {

    public static final String FOGLE_SEARCH_FORM_NAME = "mobileStockSearchForm";

}
