/*
 * Carries the named values and the ordered PostParser list for one query run by
 * DynamicQueryRepositoryImpl: the parsers rewrite the text first, and then each declared query
 * parameter found in the map is bound. Both add methods return this so calls can be chained.
 */
package br.gov.drarirel.api.core.dynamicquery.parameters;

import br.gov.drarirel.api.core.dynamicquery.parser.PostParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DynamicParameters {

	private final ConcurrentMap<String, Object> parameters = new ConcurrentHashMap<>();
	/**
	 * Order matters, because each parser receives the text returned by the one before it.
	 */
	private final List<PostParser> postParsers = new ArrayList<>();

	/**
	 * A null value is left out, as the map takes none.
	 */
	public DynamicParameters add(final String name, final Object value) {
		if (value != null) {
			parameters.put(name, value);
		}
		return this;
	}

	public DynamicParameters addPostParser(final PostParser postParser) {
		postParsers.add(postParser);
		return this;
	}

	public ConcurrentMap<String, Object> getParameters() {
		return parameters;
	}

	public List<PostParser> getPostParsers() {
		return postParsers;
	}
}
