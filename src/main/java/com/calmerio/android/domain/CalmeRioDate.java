package com.calmerio.android.domain;

/**
 * Type of Activity.date. Nothing reads its contents.
 */
public class CalmeRioDate {
}
