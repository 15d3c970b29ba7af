/*
 * Contract for running native SQL built from a query string and dynamic parameters. A supplied
 * mapper turns the rows into a list, a page response or a single object. A separate update method
 * runs the statement and returns an int.
 */
package br.gov.drarirel.api.core.dynamicquery.repository;

import br.gov.drarirel.api.core.dynamicquery.parameters.DynamicParameters;
import br.gov.drarirel.api.core.model.mapper.BaseGenericObjectMapper;
import br.gov.drarirel.api.core.pagination.PageableResponseModel;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface DynamicNativeQueryRepository {

	<T> List<T> findAllNative(final String consulta, final DynamicParameters parameters, final BaseGenericObjectMapper<T> mapper);

	<T> PageableResponseModel<T> findAllNative(String consulta, DynamicParameters parameters, Pageable pageable, final BaseGenericObjectMapper<T> mapper); 
	
	<T> T findOneNative(final String consulta, final DynamicParameters parameters, final BaseGenericObjectMapper<T> mapper);

	int executeUpdateNative(final String consulta, final DynamicParameters parameters);
}
