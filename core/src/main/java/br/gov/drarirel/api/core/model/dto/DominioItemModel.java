/*
 * One domain entry; Lombok generates the accessors and an all-arguments constructor.
 */
package br.gov.drarirel.api.core.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DominioItemModel {

    private String codigo;
    private String descricao;
}
