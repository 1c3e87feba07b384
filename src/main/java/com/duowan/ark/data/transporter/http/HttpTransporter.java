package com.duowan.ark.data.transporter.http;

import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;

/**
 * A transporter for HTTP requests.
 */
public abstract class HttpTransporter extends Transporter<HttpParams, HttpResult> {
}
