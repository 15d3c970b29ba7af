/*
 * Serializable bean for one feature returned by the access server, with id, description, path,
 * acronym and two flags, used on its own and inside PermissaoAcessoDTO.
 */
package br.gov.drarirel.api.core.model.dto.acesso;

import java.io.Serializable;

public class FuncionalidadeAcessoDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;
	private String descricao;
	private String path;
	private String sigla;
	/**
	 * The flags are Boolean wrappers, so either can be null when the source omits it; unboxing a
	 * null throws.
	 */
	private Boolean bloqueado;
	private Boolean exibeMenu;

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getPath() {
		return path;
	}

	public String getSigla() {
		return sigla;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public Boolean getExibeMenu() {
		return exibeMenu;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setSigla(final String sigla) {
		this.sigla = sigla;
	}

	public void setBloqueado(final Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public void setExibeMenu(final Boolean exibeMenu) {
		this.exibeMenu = exibeMenu;
	}
}
