/*
 * Fixed user-facing messages read through getMensagem, for example by ResourceNotFoundException as
 * its exception message.
 */
package br.gov.drarirel.api.core.message;

public enum CoreMessageProperty {

    API_RESOURCE_NOTFOUND("Recurso não encontrado.");

    private final String mensagem;

    CoreMessageProperty(final String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagem() {
        return mensagem;
    }
}
