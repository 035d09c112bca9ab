/*
 * Answer to a service request; nothing beyond success, status and msg.
 */
package com.app.duffyprojectandroid.data.service_request;

import com.app.duffyprojectandroid.data.ServerResponse;

public class PlaceService extends ServerResponse {
}
