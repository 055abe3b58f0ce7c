/*
 * Flattens doctor categories into a list of (category branch label, doctors array) pairs.
 */
package com.nornefen.ic.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Data {

    static Boolean found;
    public static final String TAG = Data.class.getSimpleName();

    public static List<Pair<String, DoctorsModel[]>> getAllData(DoctorCatogeryModel[] response) {

        List<Pair<String, DoctorsModel[]>> res = new ArrayList<>();
        for (int i = 0; i < response.length; i++) {
            try {
                DoctorsModel[] tmp = response[i].getBranches();
                // Shallow copy: a new array holding the same DoctorsModel objects.
                DoctorsModel[] links = new DoctorsModel[tmp.length];
                for (int j = 0; j < tmp.length; j++) {
                    links[j] = tmp[j];
                }
                res.add(new Pair<String, DoctorsModel[]>(response[i].getDocCateBranch(), links));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
