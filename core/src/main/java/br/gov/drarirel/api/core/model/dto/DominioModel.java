/*
 * Named domain with a description and its entries; Lombok generates the accessors.
 */
package br.gov.drarirel.api.core.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class DominioModel {

    private String nome;
    private String descricao;
    private List<DominioItemModel> itens;
}
