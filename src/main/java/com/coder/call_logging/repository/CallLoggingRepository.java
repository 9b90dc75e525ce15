/*
 * Spring Data JPA access to call-logging records keyed by string id. It offers derived finders by
 * creator, a JPQL and a native lookup of ids under a prefix, and an exact match on asset, call
 * time and creator that the service uses to skip duplicates before saving.
 */
package com.coder.call_logging.repository;

import com.coder.call_logging.model.CallLogging;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CallLoggingRepository extends JpaRepository<CallLogging, String> {
    Optional<CallLogging>findByCallLoggingIdAndCreatedBy(String callLoggingId, String createdBy);
	
	List<CallLogging> findAllByCreatedBy(String createdBy);
	
	
	/**
	 * Sorting by length before text ranks CALL/2025/1000 above CALL/2025/999, which text order
	 * alone would put lower; the service passes a one-row page to get the highest.
	 */
	@Query("""
		    SELECT c.callLoggingId
		    FROM CallLogging c
		    WHERE c.callLoggingId LIKE CONCAT(:prefix, '%')
		    ORDER BY LENGTH(c.callLoggingId) DESC, c.callLoggingId DESC
		""")
		List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);
	
	
	
	/**
	 * The prefix goes into LIKE as given, so the caller must add any wildcard, and ordering is by
	 * text alone.
	 */
	@Query(
			  value = "SELECT call_logging_id FROM call_logging_info WHERE call_logging_id LIKE :prefix ORDER BY call_logging_id DESC LIMIT 1",
			  nativeQuery = true
			)
			String findMaxCallLoggingIdByPrefix(@Param("prefix") String prefix);
	
	@Query("""
		    SELECT c FROM CallLogging c
		    WHERE c.assetId = :assetId
		    AND c.callDateTime = :callDateTime
		    AND c.createdBy = :createdBy
		""")
		Optional<CallLogging> checkDuplicateRecords(
				@Param("assetId") String assetId,
				@Param("callDateTime") LocalDateTime callDateTime,
				@Param("createdBy") String createdBy
				);
}
