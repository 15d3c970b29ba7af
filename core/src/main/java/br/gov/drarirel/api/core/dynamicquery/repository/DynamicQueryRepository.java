/*
 * Contract for running a query string with dynamic parameters and returning results typed by a
 * given class, either as a list, a page response or a single object. An update method returns an
 * int.
 */
package br.gov.drarirel.api.core.dynamicquery.repository;

import br.gov.drarirel.api.core.dynamicquery.parameters.DynamicParameters;
import br.gov.drarirel.api.core.pagination.PageableResponseModel;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface DynamicQueryRepository {

	<T> List<T> findAll(final String consulta, final DynamicParameters parameters, Class<T> clazz);

	<T> PageableResponseModel<T> findAll(String consulta, DynamicParameters parameters, Pageable pageable, Class<T> clazz); 
	
	<T> T findOne(final String consulta, final DynamicParameters parameters, Class<T> clazz);

	int executeUpdate(final String consulta, final DynamicParameters parameters);
}
