/*
 * Serializable menu node that holds a path, a description and its child nodes, so a whole menu
 * forms a tree.
 */
package br.gov.drarirel.api.core.model.dto.acesso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuAcessoDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String path;
	private String descricao;
	/**
	 * The list starts empty, so a node with no children has an empty list rather than null, unless
	 * setItens is given null.
	 */
	private List<MenuAcessoDTO> itens = new ArrayList<>();

	public String getPath() {
		return path;
	}

	public String getDescricao() {
		return descricao;
	}

	public List<MenuAcessoDTO> getItens() {
		return itens;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public void setItens(final List<MenuAcessoDTO> itens) {
		this.itens = itens;
	}
}
