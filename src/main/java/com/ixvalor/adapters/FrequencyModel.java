/*
 * Plain holder for one frequency, filled by Gson from JSON fields with the same names.
 */
package com.ixvalor.adapters;

public class FrequencyModel {
    public String title;
    public String radioUrl;
    public String videoUrl;
}
