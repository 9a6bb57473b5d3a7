package com.brinedor.solitaire.http;

/**
 * Request parameters (put String, int or any Object), sent form-encoded: android-async-http's.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
