/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.student.kapugems.model.saveexcelfailed;

public class Result {

}
