/*
 * One page of items plus the total row count across all pages.
 */
package br.gov.drarirel.api.core.pagination;

import java.util.List;

import lombok.Data;

@Data
public class PageableResponseModel<T> {

	private Long total;
	private List<T> items;
}
