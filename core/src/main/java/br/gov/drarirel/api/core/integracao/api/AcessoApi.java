/*
 * Feign client for GET calls to the access server under /acesso, with its base URL taken from the
 * auth-server property. It fetches the current user, the list of systems, the profiles of a
 * system, and the menus and features of a profile. Each call returns the raw ResponseEntity, which
 * FeignClientHelper can turn into a body or an exception.
 */
package br.gov.drarirel.api.core.integracao.api;

import br.gov.drarirel.api.core.model.dto.acesso.FuncionalidadeAcessoDTO;
import br.gov.drarirel.api.core.model.dto.acesso.MenuAcessoDTO;
import br.gov.drarirel.api.core.model.dto.acesso.PerfilAcessoDTO;
import br.gov.drarirel.api.core.model.dto.acesso.SistemaAcessoDTO;
import br.gov.drarirel.api.core.model.dto.acesso.UsuarioAcessoDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@FeignClient(name = "acesso", url = "${auth-server}")
@RequestMapping("/acesso")
public interface AcessoApi {
	
	@GetMapping(value = "/usuario", produces = "application/json")
	ResponseEntity<UsuarioAcessoDTO> usuario();
	
	@GetMapping(value = "/sistema/{siglaSistema}/perfil", produces = "application/json")
	ResponseEntity<List<PerfilAcessoDTO>> perfil(@PathVariable("siglaSistema") String siglaSistema);
	
	/**
	 * The path variables fill the template in order, so system "S" and profile "P" request
	 * /acesso/sistema/S/perfil/P/menu.
	 */
	@GetMapping(value = "/sistema/{siglaSistema}/perfil/{siglaPerfil}/menu", produces = "application/json")
	ResponseEntity<List<MenuAcessoDTO>> menu(@PathVariable("siglaSistema") String siglaSistema, @PathVariable("siglaPerfil") String siglaPerfil);
	
	@GetMapping(value = "/sistema/{siglaSistema}/perfil/{siglaPerfil}/funcionalidade", produces = "application/json")
	ResponseEntity<List<FuncionalidadeAcessoDTO>> funcionalidade(@PathVariable("siglaSistema") String siglaSistema, @PathVariable(name = "siglaPerfil") String siglaPerfil);
	
	@GetMapping(value = "/sistema", produces = "application/json")
	ResponseEntity<List<SistemaAcessoDTO>> sistemas();

}
