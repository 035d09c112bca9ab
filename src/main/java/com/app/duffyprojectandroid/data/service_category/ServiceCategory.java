package com.app.duffyprojectandroid.data.service_category;

import com.app.duffyprojectandroid.data.ServerResponse;

import java.util.List;

/**
 * The server wraps the category list in an outer list, so data is [[{...}, ...]].
 */
public class ServiceCategory extends ServerResponse {

    private List<List<Datum>> data;

    public List<List<Datum>> getData() {
        return data;
    }
}
