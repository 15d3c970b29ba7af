/*
 * Unchecked exception with no message or cause; only its type carries meaning.
 */
package br.gov.drarirel.api.core.exception;

public class SecurityValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
