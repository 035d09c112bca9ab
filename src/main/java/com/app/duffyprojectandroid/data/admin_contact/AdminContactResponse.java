/*
 * Holds an AdminContact result and a Throwable in two mutable fields that both start as null, so
 * the outcome is known only from which field has been set.
 */
package com.app.duffyprojectandroid.data.admin_contact;

public class AdminContactResponse {

    AdminContact adminContact;
    Throwable throwable;

    public AdminContact getAdminContact() {
        return adminContact;
    }

    public void setAdminContact(AdminContact adminContact) {
        this.adminContact = adminContact;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
