/*
 * Declares an empty public class with no fields or methods.
 */
package com.solvano.travel.action.parse;

public class test {
}
