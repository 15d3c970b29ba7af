/*
 * Paging request from a client: page, size, sort field, sort direction and a filter.
 */
package br.gov.drarirel.api.core.pagination;

import lombok.Data;

@Data
public class PageableRequestModel<T> {

	private Integer pageNumber;
	private Integer pageSize;
	private String sortField;
	private String sortType;
	private T filter;
}
