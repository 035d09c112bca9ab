/*
 * Answer to forgot_password, read only for its success flag and msg.
 */
package com.app.duffyprojectandroid.data.forgot;

import com.app.duffyprojectandroid.data.ServerResponse;

public class ForgotUser extends ServerResponse {
}
