/*
 * Decides whether the HTTP client repeats a failed request. It allows at most three executions and
 * retries dropped responses before that limit. SSL handshake failures are never retried, and other
 * IO errors only for requests without a body.
 */
package com.cynorel.navigaion.downutil;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryPolicy implements HttpRequestRetryHandler {

	/** {@inheritDoc} */
	public final boolean retryRequest(final IOException e, final int executionCount, final HttpContext context) {
		if (executionCount >= 3) {
			// 如果超过最大重试次数
			return false;
		}
		if (e instanceof NoHttpResponseException)  {
			// 如果服务器丢掉了连接，那么就重试
			return true;
		}
		if (e instanceof SSLHandshakeException) {
			// 不要重试SSL握手异常
			return false;
		}

		// Requests carrying an entity, such as POST, are not retried, because sending the body
		// again could repeat its effect.
		final HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		if (request instanceof HttpEntityEnclosingRequest)
			return false;
		// 重试，如果请求是考虑幂等的	
		return true;
	}
}
