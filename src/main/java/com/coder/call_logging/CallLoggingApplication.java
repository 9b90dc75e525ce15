/*
 * Starts the call-logging Spring Boot service, registers it with service discovery and scans for
 * the Feign HTTP client interfaces used to call other services.
 */
package com.coder.call_logging;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableDiscoveryClient
@EnableFeignClients
public class CallLoggingApplication {

	public static void main(String[] args) {
		SpringApplication.run(CallLoggingApplication.class, args);
	}

}
