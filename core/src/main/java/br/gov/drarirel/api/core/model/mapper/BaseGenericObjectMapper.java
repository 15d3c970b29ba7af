package br.gov.drarirel.api.core.model.mapper;

/**
 * Maps one row of a native query (its columns in select order) to a T.
 */
public interface BaseGenericObjectMapper<T> {

	T map(Object[] row);
}
