/*
 * Declares a Feign HTTP client that fetches a single asset as an AssetDTO. It is addressed by a
 * three-part code/year/number key placed in the request path, and a fixed base URL is configured
 * for it.
 */
package com.coder.call_logging.client;

import com.coder.call_logging.dto.AssetDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(
        name = "asset-microservice",
        url = "http://localhost:8300"
)
public interface AssetServiceClient {

    /**
     * Each argument fills the path segment of the same name, so code A, year B and number C
     * request /asset_service/single/A/B/C.
     */
    @GetMapping("/asset_service/single/{code}/{year}/{number}")
    AssetDTO getSingleAssetById(
            @PathVariable("code") String code,
            @PathVariable("year") String year,
            @PathVariable("number") String number
    );
}
