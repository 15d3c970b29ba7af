/*
 * Before the first Hibernate flush of an HTTP request, calls two configured stored procedures on
 * the session's JDBC connection. It passes the authenticated user name to one and the client IP to
 * the other. A request attribute records that both calls succeeded, so later flushes in the same
 * request skip them. If a call fails, the error is logged, the flush goes on, and the next flush
 * in that request tries again. The procedure names come from the injected audit properties.
 */
package br.gov.drarirel.api.core.database.interceptor;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;

import java.sql.CallableStatement;
import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.EmptyInterceptor;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AuditInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;
	private static final String AUDIT_SESSION_ATTRIBUTE = "AUDIT_SESSION";

	private static final Logger LOG = LoggerFactory.getLogger(EmptyInterceptor.class.getName());

	@Autowired
	private transient ApplicationProperties.Audit audit;
	
	@PersistenceContext
	private transient EntityManager entityManager;

	@Override
	public void preFlush(@SuppressWarnings("rawtypes") Iterator entities){
		
		
		// The flush must run on a thread bound to a servlet request. This lookup sits outside the
		// try, so if it fails, the exception propagates to the flush instead of being logged.
		HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		
		if (request.getAttribute(AUDIT_SESSION_ATTRIBUTE) == null) {
			
			try {
				runSessionAudit(SecurityContextHolder.getContext().getAuthentication().getName(), 
						getIpRequest(request));
				
				// The flag is set only after both procedures have returned, so a failure in either
				// one leaves it unset.
				request.setAttribute(AUDIT_SESSION_ATTRIBUTE, true);
				
			} catch (Exception e) {
				// TODO melhor mensagem de tratamento para
				// caso alguma coisa der errado cadastrando
				// a trilha de auditoria
				LOG.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * The user procedure runs first; if it throws, the IP procedure is not called.
	 */
	private void runSessionAudit(String userRequest, String ipRequest) {
		runSessionProcedure(audit.procedureSessionUser, userRequest);
		runSessionProcedure(audit.procedureSessionIp, ipRequest);
	}
	
	private void runSessionProcedure(String procedureName, String parameter) {

		// doWork hands over the same connection the entity manager's session uses for its flush.
		Session session = entityManager.unwrap(Session.class);
		session.doWork(connection -> {
			// Only the parameter is bound; the trimmed name is pasted into the block as text, so "
			// p " becomes "BEGIN p(?); END;".
			String sql = String.format("BEGIN %s(?); END;", procedureName.trim());
			try (CallableStatement statement = connection.prepareCall(sql)) {
				statement.setString(1, parameter);
				statement.executeUpdate();
			}
		});
	}
	
	private String getIpRequest(HttpServletRequest request) {
		// The header value is passed on unchanged, so a proxy chain such as "a, b" reaches the
		// procedure as that whole string. The remote address is used only when the header is
		// absent.
		String ip = request.getHeader("X-FORWARDED-FOR");
		if(ip == null)
			ip = request.getRemoteAddr();

		return ip;
	}
}
