/*
 * Serializable permission node that holds an id, a permission string, a type, an order value and
 * an optional linked feature. Its child permissions make the permission set a tree.
 */
package br.gov.drarirel.api.core.model.dto.acesso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissaoAcessoDTO implements Serializable {
	
	private static final long serialVersionUID = 2L;
	
	private Long id;
	/**
	 * The list starts empty; setPermissoes swaps in the caller's list as given, and it may be
	 * null.
	 */
	private List<PermissaoAcessoDTO> permissoes = new ArrayList<>();
	private FuncionalidadeAcessoDTO funcionalidade;
	private String permissao;
	private String tipo;
	/**
	 * ordem is a Long wrapper, so it may be null; nothing in this class sorts by it.
	 */
	private Long ordem;
	
	public Long getId() {
		return id;
	}
	public List<PermissaoAcessoDTO> getPermissoes() {
		return permissoes;
	}
	public FuncionalidadeAcessoDTO getFuncionalidade() {
		return funcionalidade;
	}
	public String getPermissao() {
		return permissao;
	}
	public String getTipo() {
		return tipo;
	}
	public Long getOrdem() {
		return ordem;
	}
	public void setId(final Long id) {
		this.id = id;
	}
	public void setPermissoes(final List<PermissaoAcessoDTO> permissoes) {
		this.permissoes = permissoes;
	}
	public void setFuncionalidade(final FuncionalidadeAcessoDTO funcionalidade) {
		this.funcionalidade = funcionalidade;
	}
	public void setPermissao(final String permissao) {
		this.permissao = permissao;
	}
	public void setTipo(final String tipo) {
		this.tipo = tipo;
	}
	public void setOrdem(final Long ordem) {
		this.ordem = ordem;
	}

}
