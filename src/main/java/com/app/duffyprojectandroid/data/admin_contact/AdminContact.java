/*
 * Admin contact answer carrying only the shared success, status and msg keys.
 */
package com.app.duffyprojectandroid.data.admin_contact;

import com.app.duffyprojectandroid.data.ServerResponse;

public class AdminContact extends ServerResponse {
}
