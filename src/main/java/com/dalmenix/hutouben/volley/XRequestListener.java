/*
 * Base for typed Volley response listeners; adds no members of its own.
 */
package com.dalmenix.hutouben.volley;

import com.android.volley.Response;

public abstract class XRequestListener<T> implements Response.Listener<T> {
}
