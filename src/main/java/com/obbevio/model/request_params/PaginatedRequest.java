/*
 * Tracks paging for list requests: a page size (10 by default), a 1-based page number, and a
 * hasMore flag that gates advancing.
 */
package com.obbevio.model.request_params;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class PaginatedRequest implements Serializable {

	private static final long serialVersionUID = -336358659836352737L;
	private int resultsPerPage = 10;
	private final AtomicInteger pageNumber = new AtomicInteger(1);
	private boolean hasMore;

	public int getResultsPerPage() {
		return resultsPerPage;
	}

	/**
	 * Returns the live counter, not a copy, so a caller that changes it changes this request's
	 * page.
	 */
	public AtomicInteger getPageNumber() {
		return pageNumber;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * Advances only when the last response set hasMore, so calls past the end leave the page
	 * unchanged.
	 */
	public void increasePage() {
		if (hasMore) {
			pageNumber.incrementAndGet();
		}
	}

	public void reset() {
		pageNumber.set(1);
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}
}
