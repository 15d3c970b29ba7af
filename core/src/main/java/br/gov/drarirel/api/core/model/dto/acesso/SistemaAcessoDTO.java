/*
 * Serializable bean of id, sigla and descricao with plain accessors. No field is checked, and each
 * one is null until its setter is called.
 */
package br.gov.drarirel.api.core.model.dto.acesso;

import java.io.Serializable;

public class SistemaAcessoDTO implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String sigla;
	private String descricao;

	public Long getId() {
		return id;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setSigla(final String sigla) {
		this.sigla = sigla;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}
}
