/*
 * Holds a ServiceCategory result and a Throwable, both explicitly null at first; setting one does
 * not clear the other, so a reader should test each field.
 */
package com.app.duffyprojectandroid.data.service_category;

public class ServiceCategoryResponse {

    ServiceCategory serviceCategory = null;
    Throwable throwable = null;

    public ServiceCategory getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(ServiceCategory serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
