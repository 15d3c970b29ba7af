/*
 * Checks two static helpers through equality and exception assertions. PaginationHelper turns a
 * page number and size, or a PageableRequestModel, into a Spring PageRequest. FeignClientHelper
 * turns a ResponseEntity into its body, into an Optional, or into an exception chosen by the
 * status.
 */
package br.gov.drarirel.api.core.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.gov.drarirel.api.core.exception.InfraException;
import br.gov.drarirel.api.core.exception.SecurityValidationException;
import br.gov.drarirel.api.core.pagination.PageableRequestModel;

import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class HelperTest {

    /**
     * Page 2 and size 10 stay fixed, so each pagination case differs only in its sort settings.
     */
    private static PageableRequestModel<Void> request(final String sortField, final String sortType) {
        final PageableRequestModel<Void> request = new PageableRequestModel<>();
        request.setPageNumber(2);
        request.setPageSize(10);
        request.setSortField(sortField);
        request.setSortType(sortType);
        return request;
    }

    @Test
    void paginationBuildsPageRequests() {
        // The two-int form is one-based and gives page 0 for page 1, while the request forms below
        // pass page 2 through unchanged.
        assertEquals(PageRequest.of(0, 5), PaginationHelper.toPageable(1, 5));
        // With "desc", the sort is descending and the field gets the alias and a dot, so "nome"
        // with "p" becomes "p.nome".
        assertEquals(PageRequest.of(2, 10, Sort.by(Sort.Direction.DESC, "p.nome")),
                PaginationHelper.toPageable(request("nome", "desc"), "p"));
        // With "asc", the sort takes the default direction and the converter's name, so "nome"
        // becomes "pessoa_nome".
        assertEquals(PageRequest.of(2, 10, Sort.by("pessoa_nome")),
                PaginationHelper.toPageableSortConvert(request("nome", "asc"), field -> "pessoa_" + field));
        // A null sort type drops sorting entirely, even though a sort field is set.
        assertEquals(PageRequest.of(2, 10), PaginationHelper.toPageable(request("nome", null)));
    }

    @Test
    void feignAnswersBecomeBodiesOrExceptions() {
        assertEquals("x", FeignClientHelper.toBody(ResponseEntity.ok("x")));
        // A 200 with no body and a 404 both give null here and Optional.empty below, so not-found
        // counts as absence rather than an error.
        assertNull(FeignClientHelper.toBody(ResponseEntity.ok().build()));
        assertNull(FeignClientHelper.toBody(ResponseEntity.notFound().build()));
        assertEquals(Optional.of("x"), FeignClientHelper.toBodyOptional(ResponseEntity.ok("x")));
        assertEquals(Optional.empty(), FeignClientHelper.toBodyOptional(ResponseEntity.ok().build()));
        assertEquals(Optional.empty(), FeignClientHelper.toBodyOptional(ResponseEntity.notFound().build()));
        // Both 401 and 403 must raise SecurityValidationException from each method.
        for (final HttpStatus status : new HttpStatus[] {HttpStatus.UNAUTHORIZED, HttpStatus.FORBIDDEN}) {
            assertThrows(SecurityValidationException.class, () -> FeignClientHelper.toBody(ResponseEntity.status(status).build()));
            assertThrows(SecurityValidationException.class, () -> FeignClientHelper.toBodyOptional(ResponseEntity.status(status).build()));
        }
        // A 400 raises InfraException instead.
        assertThrows(InfraException.class, () -> FeignClientHelper.toBody(ResponseEntity.badRequest().build()));
        assertThrows(InfraException.class, () -> FeignClientHelper.toBodyOptional(ResponseEntity.badRequest().build()));
    }
}
