/*
 * Contract that takes a query string and its named parameter map and returns a rewritten query
 * string.
 */
package br.gov.drarirel.api.core.dynamicquery.parser;

import java.util.concurrent.ConcurrentMap;

public interface PostParser {

	String parse(final String query, final ConcurrentMap<String, Object> parameters);
}
