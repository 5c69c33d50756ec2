// Working replacement for xUtils 2's RequestParams: query-string, body and file parameters, in the order given.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** name, value pairs; a body value is a String or a File. Null values are left out. */
    private final List<Object[]> query = new ArrayList<Object[]>();
    private final List<Object[]> body = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        if (value != null) query.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        if (value != null) body.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        if (file != null) body.add(new Object[]{name, file});
    }

    public List<Object[]> getQueryStringParams() {
        return query;
    }

    public List<Object[]> getBodyParams() {
        return body;
    }
}
