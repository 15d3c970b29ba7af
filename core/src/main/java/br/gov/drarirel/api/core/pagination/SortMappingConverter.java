package br.gov.drarirel.api.core.pagination;

/**
 * Maps the sort field asked by a client to the field of the query, e.g. "nome" -> "p.nome".
 */
public interface SortMappingConverter {

	String sortConverter(String sortField);
}
