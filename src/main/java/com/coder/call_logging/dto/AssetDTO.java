/*
 * Holds one asset record as returned by the asset service: identity, make and model, serial and
 * network addresses, purchase references, warranty and AMC windows, and audit fields. Lombok
 * generates accessors, equals/hashCode, toString and both constructors for JSON mapping.
 */
package com.coder.call_logging.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetDTO {

    private String assetId;
    private String assetName;
    private String assetType;

    private String assetMake;
    private String assetModel;
    private String serialNumber;

    private String macAddress;
    private String ipAddress;

    private String purchaseOrderId;
    private String invoiceNumber;

    /**
     * Applicability flags are plain strings, not booleans, so their accepted values are defined by
     * the sending service.
     */
    private String warrantyApplicable;
    private LocalDate warrantyStartDate;
    private LocalDate warrantyEndDate;

    private String amcApplicable;
    private LocalDate amcStartDate;
    private LocalDate amcEndDate;

    private String createdBy;
    private LocalDate createdDate;
    private LocalDate updatedDate;
    private String status;
}
