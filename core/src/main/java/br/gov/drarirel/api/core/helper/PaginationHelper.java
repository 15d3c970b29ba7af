/*
 * Builds Spring Data Pageable objects from page parameters or request models, and wraps a result
 * list and total into a page response. The sort-aware methods write the converted or prefixed sort
 * field back into the request model they are given.
 */
package br.gov.drarirel.api.core.helper;

import br.gov.drarirel.api.core.pagination.PageableRequestModel;
import br.gov.drarirel.api.core.pagination.PageableResponseModel;
import br.gov.drarirel.api.core.pagination.SortMappingConverter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class PaginationHelper {
	
	private PaginationHelper() {
		// No operation
	}
	
	public static Pageable toPageable(Integer pageNumber, Integer pageSize) {
		// The incoming page number is one-based and Spring's is zero-based: page 1 becomes 0. Page
		// 0 gives -1, which PageRequest rejects, and a null page number throws when unboxed.
		return PageRequest.of(pageNumber.intValue() - 1, pageSize);
	}
	
	/**
	 * Unlike the Integer overload, this passes the model's page number through unchanged. A sort
	 * is applied only when both sort type and field are non-empty. Sort.Direction.fromString
	 * accepts "asc" or "desc" in any case and throws on anything else.
	 */
	public static Pageable toPageableSortConvert(PageableRequestModel<?> pageable, SortMappingConverter sortMapping) {
		if (sortMapping != null) {
			pageable.setSortField(sortMapping.sortConverter(pageable.getSortField()));
		}

		if (StringUtils.isNoneEmpty(pageable.getSortType(), pageable.getSortField())) {
			return PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
					Sort.by(Sort.Direction.fromString(pageable.getSortType()), pageable.getSortField()));
		}
		return PageRequest.of(pageable.getPageNumber(), pageable.getPageSize());
	}

	public static Pageable toPageable(PageableRequestModel<?> pageable, String sortAlias) {
		if (pageable.getSortField() != null) {
			// This mutates the model: alias "u" with field "nome" gives "u.nome", and a second
			// call on the same model would give "u.u.nome".
			pageable.setSortField(sortAlias + '.' + pageable.getSortField());
		}
		return toPageableSortConvert(pageable, null);
	}

	public static Pageable toPageable(PageableRequestModel<?> pageable) {
		return toPageableSortConvert(pageable, null);
	}

	public static <T> PageableResponseModel<T> toPageResponse(List<T> items, Long totalElements) {
		PageableResponseModel<T> response = new PageableResponseModel<>();
		response.setTotal(totalElements);
		response.setItems(items);
		return response;
	}
}
