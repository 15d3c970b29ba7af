/*
 * Unchecked wrapper that carries an infrastructure failure, such as a query file read error, as
 * its cause.
 */
package br.gov.drarirel.api.core.exception;

public class InfraException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InfraException(Throwable cause) {
		super(cause);
	}
}
