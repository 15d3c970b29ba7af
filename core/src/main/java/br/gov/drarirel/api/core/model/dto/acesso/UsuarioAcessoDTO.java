/*
 * Serializable bean carrying a user's id, login, nome and email through plain getters and setters.
 * Nothing is validated, and fields that are never set stay null.
 */
package br.gov.drarirel.api.core.model.dto.acesso;

import java.io.Serializable;

public class UsuarioAcessoDTO implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies compatible while these four fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String login;
	private String nome;
	private String email;

	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getNome() {
		return nome;
	}

	public String getEmail() {
		return email;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setLogin(final String login) {
		this.login = login;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public void setEmail(final String email) {
		this.email = email;
	}
}
