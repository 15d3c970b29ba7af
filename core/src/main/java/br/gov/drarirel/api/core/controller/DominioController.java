/*
 * Serves over HTTP the enum domains collected by DominioCache: one domain by name, all domains
 * with their items, or the sorted list of names. The controller only reads the cache and never
 * fills it.
 */
package br.gov.drarirel.api.core.controller;

import br.gov.drarirel.api.core.cache.DominioCache;
import br.gov.drarirel.api.core.exception.ResourceNotFoundException;
import br.gov.drarirel.api.core.message.CoreMessageProperty;
import br.gov.drarirel.api.core.model.dto.DominioModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Dominio", description = "Serviços utilizados para obter domínios fixos (Enums anotados com <code>@Dominio()</code>) da aplicação.")
@RequestMapping("/dominio")
@RestController
public class DominioController {

    /**
     * Names are the kebab-case keys, so an enum TipoPessoaEnum is found at /dominio/tipo-pessoa.
     * An unknown name raises ResourceNotFoundException instead of returning an empty body.
     */
    @ApiOperation("Obtém um item de dominio.")
    @GetMapping(value = "/{nome}", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<DominioModel> dominio(@PathVariable("nome") final String nome) {
        final DominioModel dominio = DominioCache.get().getDominio(nome);
        if (dominio == null) {
            throw new ResourceNotFoundException(CoreMessageProperty.API_RESOURCE_NOTFOUND);
        }
        return ResponseEntity.ok(dominio);
    }

    @ApiOperation("Obtém todos os itens dos dominios.")
    @GetMapping(value = "/todos", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<List<DominioModel>> all() {
        return ResponseEntity.ok(DominioCache.get().getAll());
    }

    @ApiOperation("Obtém a listagem dos nomes dos dominios")
    @GetMapping(value = "/", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<List<String>> dominios() {
        return ResponseEntity.ok(DominioCache.get().getItens());
    }

}
