/*
 * Builds a map from kebab-case domain names to DominioModel objects by scanning classes annotated
 * with @Dominio under br.gov.drarirel and reading each constant's getCodigo and getDescricao
 * through reflection. inicializeCache must run before the getters return anything. The map is
 * static, so every caller of get() sees the same entries. Lookups read the map directly, while
 * listings copy it.
 */
package br.gov.drarirel.api.core.cache;

import br.gov.drarirel.api.core.model.annotations.Dominio;
import br.gov.drarirel.api.core.model.dto.DominioItemModel;
import br.gov.drarirel.api.core.model.dto.DominioModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.reflections.Reflections;

@Slf4j
@SuppressWarnings("rawtypes")
public final class DominioCache {

    private static final String BASE_PACKAGE_DRARIREL = "br.gov.drarirel";
    /**
     * Keyed by the derived domain name, so a later enum that derives the same name replaces the
     * earlier one at put.
     */
    private static final Map<String, DominioModel> mapDominioCache = new HashMap<>();

    private static DominioCache instance;

    private DominioCache() {}

    /**
     * Creates the instance on first use. The instance holds no state of its own, because the map
     * is static.
     */
    public static DominioCache get() {
        if (instance == null) {
            instance = new DominioCache();
        }
        return instance;
    }

    public List<DominioModel> getAll() {
        return new ArrayList<>(mapDominioCache.values());
    }

    /**
     * Returns the domain names sorted alphabetically, unlike getAll, whose order follows the
     * HashMap.
     */
    public List<String> getItens() {
        final List<String> itens = new ArrayList<>(mapDominioCache.keySet());
        Collections.sort(itens);
        return itens;
    }

    public DominioModel getDominio(final String dominio) {
        if (mapDominioCache.containsKey(dominio)) {
            return mapDominioCache.get(dominio);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public void inicializeCache() {
        // Once at least one domain is stored, this check turns any later call into a no-op.
        if (mapDominioCache.isEmpty()) {

            final Reflections reflections = new Reflections(BASE_PACKAGE_DRARIREL);
            final Set<Class<?>> enumsAnotados = reflections.getTypesAnnotatedWith(Dominio.class);

            for (final Class<?> enumClass: enumsAnotados) {

                final List<DominioItemModel> itens = new ArrayList<>();
                final Object[] enumConstants = enumClass.getEnumConstants();
                final Dominio annotation = enumClass.getAnnotation(Dominio.class);

                for (Object enumItem: enumConstants) {
                    final String codigo = this.invokeValue(enumItem, "getCodigo");
                    final String descricao = this.invokeValue(enumItem, "getDescricao");

                    // A constant is kept if either accessor produced a value. An enum with no kept
                    // constants gets no entry.
                    if (codigo != null || descricao != null) {
                        itens.add(new DominioItemModel(codigo, descricao));
                    }
                }

                if (!itens.isEmpty()) {
                    // The name pattern also splits an acronym from the capitalised word after it:
                    // in "UFSigla" only the position before "S" matches, giving "uf-sigla".
                    // replace removes every "Enum" in the name, not just a suffix.
                    final DominioModel dominioDTO = new DominioModel();
                    // Converts the enum's simple name to kebab-case, e.g. "TipoPessoaEnum" -> "tipo-pessoa"
                    dominioDTO.setNome(enumClass.getSimpleName().replace("Enum", "")
                            .replaceAll("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])|_", "-" ).toLowerCase());
                    dominioDTO.setItens(itens);
                    dominioDTO.setDescricao(annotation.value());
                    mapDominioCache.put(dominioDTO.getNome(), dominioDTO);
                }
            }
        }
    }

    private String invokeValue(final Object enumItem, final String metodo) {
        try {
            // Any reflective failure is logged and yields null. So is a null return, because
            // toString then throws.
            return enumItem.getClass().getDeclaredMethod(metodo).invoke(enumItem).toString();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

}
