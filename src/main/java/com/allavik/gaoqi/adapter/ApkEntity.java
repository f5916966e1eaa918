/*
 * Declares an empty public class with no fields or methods.
 */
package com.allavik.gaoqi.adapter;

public class ApkEntity{
}
