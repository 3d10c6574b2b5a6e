/*
 * Assembles SOAP request envelopes as plain strings for a bus-booking web service, with one public
 * method per remote operation; nothing here sends them. Most builders join the same soapenv
 * envelope, a tem:ParaComman block and an operation-specific block of ns: or tem: elements in a
 * set order. ParaComman is filled from the static DeviceInfo values, the caller's userId and this
 * instance's verifyCall. Chosen free-text arguments pass through escapeXml, while ids, dates,
 * amounts and pre-formatted list strings are joined in as given. The exception-log request instead
 * goes through wrapInSoapEnvelope, with a different envelope and namespace. Calls are independent
 * and need no order, but each reads DeviceInfo at the moment it runs.
 */
package com.galnofen.tannatravels.soap;

import com.galnofen.tannatravels.helper.api.common.model.config.device.DeviceInfo;

/**
 * Keeps no per-request state. Every build method derives its string from its arguments, the static
 * DeviceInfo fields and the three fields below, so one instance can be reused for any number of
 * requests. Each call returns a new String, and changing one returned envelope never affects later
 * calls.
 */
public class SoapRequestBuilder {

    /**
     * Takes the value DeviceInfo.defaultVerifyCall holds when this builder is constructed.
     * Reassigning that static later does not reach an existing builder. Assigning this public
     * field does change every envelope built afterwards, because each ParaComman block writes it
     * unescaped, as do the inner blocks of the journey-detail and bus-location requests.
     */
    public String verifyCall = DeviceInfo.defaultVerifyCall;
    /**
     * Same URI as the tem prefix declared in every soapenv envelope. An unprefixed operation
     * element that declares it as its default namespace therefore gets the same qualified name as
     * a tem: element. Its tem: children still use the literal prefix declaration, so editing this
     * field alone would move the operation element but not ParaComman.
     */
    private String tempuriNamespace = "http://tempuri.org/";
    /**
     * Default namespace declared on the insertException element in buildExceptionLogRequest. The
     * children there carry no prefix and inherit it, so changing this value moves the whole
     * exception payload into the new namespace.
     */
    private String serviceNamespace = "http://service.example/app-api/service/";

    // Escapes a value for use as XML element text; null is written as "null" like plain concatenation.
    private static String escapeXml(String value) {
        // The ampersand must be replaced first. Otherwise the &lt; produced for an input < would
        // have its own & rewritten, giving &amp;lt;. For example, a&b<c becomes a&amp;b&lt;c. Both
        // quote characters are escaped as well, which element text does not require, so the result
        // also fits inside an attribute value.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Builds the smallest common form: the operation element holds only ParaComman, so userId and
     * the DeviceInfo statics are the only variable content. An int is printed in decimal with a
     * leading minus when negative, so userId 0 gives <ns:UserId>0</ns:UserId> and userId -1 gives
     * <ns:UserId>-1</ns:UserId>.
     */
    public String buildVersionCheckRequest(int userId) {
        // ApplicationName and RequestType are literal text here and in every other ParaComman
        // block. The DeviceInfo values are inserted without escaping, so they must already be
        // valid XML text; any of them holding a null reference appears as the four letters null.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ApplicationVersionCheck>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:ApplicationVersionCheck></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Writes tem:ParaDes, carrying sourceId, before ParaComman, which reverses the order most
     * other builders use. The two blocks are siblings under the operation element, so swapping
     * them gives a different document even though the values stay the same.
     */
    public String buildDestinationsRequest(int userId, int sourceId) {
        // sourceId is the only operation argument and is written as a decimal int; for example, 17
        // gives <ns:SourceID>17</ns:SourceID>.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetDestinationsBasedOnSource>"
                + "<tem:ParaDes><ns:SourceID>" + sourceId + "</ns:SourceID></tem:ParaDes>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:GetDestinationsBasedOnSource></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * orderId and pnrNo are ints printed in decimal, and CompanyID is literal text. verifyCall is
     * written twice, once in ParaComman and again inside ParaPassengerJourneyDetail. Both copies
     * read the same field during one call, so they always match within a single envelope.
     */
    public String buildPassengerJourneyDetailRequest(int userId, int orderId, int pnrNo) {
        // Declares the operation element with xmlns set to tempuriNamespace instead of using the
        // tem: prefix. The tem: and ns: children keep their explicit prefixes, which are bound on
        // the envelope, so the default namespace does not change them.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
            + "<soapenv:Header/><soapenv:Body><GetPassengerJourneyDetail xmlns=\"" + tempuriNamespace + "\">"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaPassengerJourneyDetail>"
                + "<ns:CompanyID>482</ns:CompanyID><ns:OrderID>" + orderId + "</ns:OrderID>"
                + "<ns:PNRNO>" + pnrNo + "</ns:PNRNO><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaPassengerJourneyDetail></GetPassengerJourneyDetail></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * fromId, toId and journeyDate are written as direct tem: children of the operation element
     * after ParaComman, with no wrapper block. journeyDate is inserted verbatim, so the caller
     * decides its format. A null String yields the text null rather than an empty element.
     */
    public String buildAvailableRoutesRequest(int userId, int fromId, int toId, String journeyDate) {
        // For example, fromId 3, toId 9 and journeyDate abc give
        // <tem:FromID>3</tem:FromID><tem:ToID>9</tem:ToID><tem:JourneyDate>abc</tem:JourneyDate>,
        // in that order, right after the closing ParaComman tag.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetAvailableRoutes_STax>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:FromID>" + fromId + "</tem:FromID>"
                + "<tem:ToID>" + toId + "</tem:ToID><tem:JourneyDate>" + journeyDate + "</tem:JourneyDate>"
                + "</tem:GetAvailableRoutes_STax></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * lastModifyDate is inserted verbatim inside ParaContactDetails. Java string concatenation
     * renders a null reference as null, so passing null produces
     * <ns:LastModifyDate>null</ns:LastModifyDate> rather than an empty or missing element.
     */
    public String buildContactDetailsRequest(int userId, String lastModifyDate) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ContactDetailsList>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaContactDetails>"
                + "<ns:LastModifyDate>" + lastModifyDate + "</ns:LastModifyDate>"
                + "</tem:ParaContactDetails></tem:ContactDetailsList></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * height and width are ints written after currentDate inside ParaSplashScreen; for example,
     * height 1920 and width 1080 yield <ns:Height>1920</ns:Height><ns:Width>1080</ns:Width>.
     * currentDate is not escaped, so it must hold no & or < characters.
     */
    public String buildSplashScreenRequest(int userId, String currentDate, int height, int width) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ApplicationSplashScreenList>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaSplashScreen>"
                + "<ns:CurrentDate>" + currentDate + "</ns:CurrentDate><ns:Height>" + height + "</ns:Height><ns:Width>" + width + "</ns:Width>"
                + "</tem:ParaSplashScreen></tem:ApplicationSplashScreenList></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Escapes emailId and pnrNo, the two free-text values, while journeyDate and the two city ids
     * are written as given. The String parameters emailId, journeyDate and pnrNo share a type, so
     * the compiler cannot catch two of them swapped, and each lands in whichever element its
     * position selects.
     */
    public String buildCancellationRequest(int userId, String emailId, int fromCityId, String journeyDate, String pnrNo, int toCityId) {
        // Unlike buildPartialCancellationRequest, the fields sit directly inside
        // ParaCancellationDetails with no PROP_REG_PartialCancellationDetails wrapper, and no
        // SeatNo element is written.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:CancellationDetails>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaCancellationDetails>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:FromCityID>" + fromCityId + "</ns:FromCityID>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate><ns:PNRNo>" + escapeXml(pnrNo) + "</ns:PNRNo>"
                + "<ns:ToCityID>" + toCityId + "</ns:ToCityID></tem:ParaCancellationDetails>"
                + "</tem:CancellationDetails></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Splits its 62 parameters between ParaOrderMaster, which holds contact, coupon and order
     * totals, and one PROP_REG_OrderDetails block, which holds route, seat and fare data. Only
     * couponCode, emailId, mobileNo, name, phone and passengerList are escaped; list-style Strings
     * such as seatList or seatFares go in verbatim and must be pre-formatted. Doubles are printed
     * by Double.toString, so an orderAmount of 1250 becomes 1250.0 and 12345678.0 becomes
     * 1.2345678E7.
     */
    public String buildInsertOrderWithSecondPassengerRequest(int userId, String couponCode, int couponId, String emailId, String mobileNo, String name, double orderAmount, double orderDiscount, String phone, String surcharges, String ageList, int arrangementId, String arrangementName, double baseFare, String baseFareList, int busType, String busTypeName, String cityTime, double discPerAmount, String discountSeatDetails, int dropId, String dropName, String dropTime, int fromCityId, String fromCityName, String itsSeatString, int isIncludeTax, String journeyDate, String mainRouteName, double originalAmount, double pnrAmount, String passengerList, int pickUpId, String pickupName, String pickupTime, String referenceNumber, String roundUpList, int routeId, String routeTime, int routeTimeId, double sTax, double sTaxRoundUp, String seatFares, String seatGenders, String seatList, String seatNames, double serviceTax, String serviceTaxList, String serviceTaxPer, String serviceTaxRoundUp, String subRoute, String orderDetailsSurcharges, int toCityId, String toCityName, int totalPax, double totalSeaterAmt, int totalSeaters, double totalSemiSleeperAmt, int totalSemiSleepers, double totalSleeperAmt, int totalSleepers, String socialDistanceSeatNo) {
        // Surcharges appears twice with different sources: surcharges fills the order-master
        // element and orderDetailsSurcharges fills the details element. IsCardBooking,
        // IsMobileSite, IsPhoneConfirm, OrderIsB2CPhone, CompanyID and both empty Remarks elements
        // are literal text that no argument controls. Within each block the elements run in
        // case-sensitive alphabetical order, so ITS_SeatString precedes IsIncludeTax and PNRAmount
        // precedes Passengerlist.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:Insert_Order>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaOrderMaster>"
                + "<ns:CouponCode>" + escapeXml(couponCode) + "</ns:CouponCode>"
                + "<ns:CouponID>" + couponId + "</ns:CouponID><ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:IsCardBooking>0</ns:IsCardBooking>"
                + "<ns:IsMobileSite>2</ns:IsMobileSite>"
                + "<ns:IsPhoneConfirm>0</ns:IsPhoneConfirm>"
                + "<ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo><ns:Name>" + escapeXml(name) + "</ns:Name>"
                + "<ns:OrderAmount>" + orderAmount + "</ns:OrderAmount>"
                + "<ns:OrderDiscount>" + orderDiscount + "</ns:OrderDiscount>"
                + "<ns:OrderIsB2CPhone>0</ns:OrderIsB2CPhone>"
                + "<ns:Phone>" + escapeXml(phone) + "</ns:Phone>"
                + "<ns:Remarks></ns:Remarks>"
                + "<ns:Surcharges>" + surcharges + "</ns:Surcharges>"
                + "</tem:ParaOrderMaster><tem:ParaOrderDetails>"
                + "<ns:PROP_REG_OrderDetails>"
                + "<ns:AgeList>" + ageList + "</ns:AgeList>"
                + "<ns:ArrangementID>" + arrangementId + "</ns:ArrangementID>"
                + "<ns:ArrangementName>" + arrangementName + "</ns:ArrangementName>"
                + "<ns:BaseFare>" + baseFare + "</ns:BaseFare>"
                + "<ns:BaseFareList>" + baseFareList + "</ns:BaseFareList>"
                + "<ns:BusType>" + busType + "</ns:BusType>"
                + "<ns:BusTypeName>" + busTypeName + "</ns:BusTypeName>"
                + "<ns:CityTime>" + cityTime + "</ns:CityTime>"
                + "<ns:CompanyID>482</ns:CompanyID>"
                + "<ns:DiscPerAmount>" + discPerAmount + "</ns:DiscPerAmount>"
                + "<ns:DiscountSeatDetails>" + discountSeatDetails + "</ns:DiscountSeatDetails>"
                + "<ns:DropID>" + dropId + "</ns:DropID>"
                + "<ns:DropName>" + dropName + "</ns:DropName>"
                + "<ns:DropTime>" + dropTime + "</ns:DropTime>"
                + "<ns:FromCityId>" + fromCityId + "</ns:FromCityId>"
                + "<ns:FromCityName>" + fromCityName + "</ns:FromCityName>"
                + "<ns:ITS_SeatString>" + itsSeatString + "</ns:ITS_SeatString>"
                + "<ns:IsIncludeTax>" + isIncludeTax + "</ns:IsIncludeTax>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate>"
                + "<ns:MainRouteName>" + mainRouteName + "</ns:MainRouteName>"
                + "<ns:OriginalAmount>" + originalAmount + "</ns:OriginalAmount>"
                + "<ns:PNRAmount>" + pnrAmount + "</ns:PNRAmount>"
                + "<ns:Passengerlist>" + escapeXml(passengerList) + "</ns:Passengerlist>"
                + "<ns:PickUpID>" + pickUpId + "</ns:PickUpID>"
                + "<ns:PickupName>" + pickupName + "</ns:PickupName>"
                + "<ns:PickupTime>" + pickupTime + "</ns:PickupTime>"
                + "<ns:ReferenceNumber>" + referenceNumber + "</ns:ReferenceNumber>"
                + "<ns:Remarks></ns:Remarks>"
                + "<ns:RoundUpList>" + roundUpList + "</ns:RoundUpList>"
                + "<ns:RouteId>" + routeId + "</ns:RouteId>"
                + "<ns:RouteTime>" + routeTime + "</ns:RouteTime>"
                + "<ns:RouteTimeId>" + routeTimeId + "</ns:RouteTimeId>"
                + "<ns:STax>" + sTax + "</ns:STax>"
                + "<ns:STaxRoundUp>" + sTaxRoundUp + "</ns:STaxRoundUp>"
                + "<ns:SeatFares>" + seatFares + "</ns:SeatFares>"
                + "<ns:SeatGenders>" + seatGenders + "</ns:SeatGenders>"
                + "<ns:SeatList>" + seatList + "</ns:SeatList>"
                + "<ns:SeatNames>" + seatNames + "</ns:SeatNames>"
                + "<ns:ServiceTax>" + serviceTax + "</ns:ServiceTax>"
                + "<ns:ServiceTaxList>" + serviceTaxList + "</ns:ServiceTaxList>"
                + "<ns:ServiceTaxPer>" + serviceTaxPer + "</ns:ServiceTaxPer>"
                + "<ns:ServiceTaxRoundUP>" + serviceTaxRoundUp + "</ns:ServiceTaxRoundUP>"
                + "<ns:SocialDistanceSeatNo>" + socialDistanceSeatNo + "</ns:SocialDistanceSeatNo>"
                + "<ns:SubRoute>" + subRoute + "</ns:SubRoute>"
                + "<ns:Surcharges>" + orderDetailsSurcharges + "</ns:Surcharges>"
                + "<ns:ToCityId>" + toCityId + "</ns:ToCityId>"
                + "<ns:ToCityName>" + toCityName + "</ns:ToCityName>"
                + "<ns:TotalPax>" + totalPax + "</ns:TotalPax>"
                + "<ns:TotalSeaterAmt>" + totalSeaterAmt + "</ns:TotalSeaterAmt>"
                + "<ns:TotalSeaters>" + totalSeaters + "</ns:TotalSeaters>"
                + "<ns:TotalSemiSleeperAmt>" + totalSemiSleeperAmt + "</ns:TotalSemiSleeperAmt>"
                + "<ns:TotalSemiSleepers>" + totalSemiSleepers + "</ns:TotalSemiSleepers>"
                + "<ns:TotalSleeperAmt>" + totalSleeperAmt + "</ns:TotalSleeperAmt>"
                + "<ns:TotalSleepers>" + totalSleepers + "</ns:TotalSleepers>"
                + "</ns:PROP_REG_OrderDetails>"
                + "</tem:ParaOrderDetails>"
                + "</tem:Insert_Order></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Takes the 62 arguments of buildInsertOrderWithSecondPassengerRequest plus 52 more detail
     * arguments ending in 2. It emits two PROP_REG_OrderDetails blocks in argument order: first
     * the unsuffixed set, then the suffixed set. The order-master block appears once, so
     * orderAmount, orderDiscount and the contact fields are written a single time and are not
     * divided between the two detail blocks.
     */
    public String buildInsertOrderWithBothPassengersRequest(int userId, String couponCode, int couponId, String emailId, String mobileNo, String name, double orderAmount, double orderDiscount, String phone, String surcharges, String ageList, int arrangementId, String arrangementName, double baseFare, String baseFareList, int busType, String busTypeName, String cityTime, double discPerAmount, String discountSeatDetails, int dropId, String dropName, String dropTime, int fromCityId, String fromCityName, String itsSeatString, int isIncludeTax, String journeyDate, String mainRouteName, double originalAmount, double pnrAmount, String passengerList, int pickUpId, String pickupName, String pickupTime, String referenceNumber, String roundUpList, int routeId, String routeTime, int routeTimeId, double sTax, double sTaxRoundUp, String seatFares, String seatGenders, String seatList, String seatNames, double serviceTax, String serviceTaxList, String serviceTaxPer, String serviceTaxRoundUp, String subRoute, String orderDetailsSurcharges, int toCityId, String toCityName, int totalPax, double totalSeaterAmt, int totalSeaters, double totalSemiSleeperAmt, int totalSemiSleepers, double totalSleeperAmt, int totalSleepers, String socialDistanceSeatNo,
            String ageList2, int arrangementId2, String arrangementName2, double baseFare2, String baseFareList2, int busType2, String busTypeName2, String cityTime2, double discPerAmount2, String discountSeatDetails2, int dropId2, String dropName2, String dropTime2, int fromCityId2, String fromCityName2, String itsSeatString2, int isIncludeTax2, String journeyDate2, String mainRouteName2, double originalAmount2, double pnrAmount2, String passengerList2, int pickUpId2, String pickupName2, String pickupTime2, String referenceNumber2, String roundUpList2, int routeId2, String routeTime2, int routeTimeId2, double sTax2, double sTaxRoundUp2, String seatFares2, String seatGenders2, String seatList2, String seatNames2, double serviceTax2, String serviceTaxList2, String serviceTaxPer2, String serviceTaxRoundUp2, String subRoute2, String orderDetailsSurcharges2, int toCityId2, String toCityName2, int totalPax2, double totalSeaterAmt2, int totalSeaters2, double totalSemiSleeperAmt2, int totalSemiSleepers2, double totalSleeperAmt2, int totalSleepers2, String socialDistanceSeatNo2) {
        // The first detail block matches the single-block layout character for character. The
        // second repeats it with the suffixed arguments, escaping only passengerList2 among them
        // and writing the same literal CompanyID. An element added to one detail block has to be
        // added to the other, and to the single-block builder, for the three layouts to stay
        // aligned.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:Insert_Order>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaOrderMaster>"
                + "<ns:CouponCode>" + escapeXml(couponCode) + "</ns:CouponCode>"
                + "<ns:CouponID>" + couponId + "</ns:CouponID><ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:IsCardBooking>0</ns:IsCardBooking>"
                + "<ns:IsMobileSite>2</ns:IsMobileSite>"
                + "<ns:IsPhoneConfirm>0</ns:IsPhoneConfirm>"
                + "<ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo><ns:Name>" + escapeXml(name) + "</ns:Name>"
                + "<ns:OrderAmount>" + orderAmount + "</ns:OrderAmount>"
                + "<ns:OrderDiscount>" + orderDiscount + "</ns:OrderDiscount>"
                + "<ns:OrderIsB2CPhone>0</ns:OrderIsB2CPhone>"
                + "<ns:Phone>" + escapeXml(phone) + "</ns:Phone>"
                + "<ns:Remarks></ns:Remarks>"
                + "<ns:Surcharges>" + surcharges + "</ns:Surcharges>"
                + "</tem:ParaOrderMaster><tem:ParaOrderDetails>"
                + "<ns:PROP_REG_OrderDetails>"
                + "<ns:AgeList>" + ageList + "</ns:AgeList>"
                + "<ns:ArrangementID>" + arrangementId + "</ns:ArrangementID>"
                + "<ns:ArrangementName>" + arrangementName + "</ns:ArrangementName>"
                + "<ns:BaseFare>" + baseFare + "</ns:BaseFare>"
                + "<ns:BaseFareList>" + baseFareList + "</ns:BaseFareList>"
                + "<ns:BusType>" + busType + "</ns:BusType>"
                + "<ns:BusTypeName>" + busTypeName + "</ns:BusTypeName>"
                + "<ns:CityTime>" + cityTime + "</ns:CityTime>"
                + "<ns:CompanyID>482</ns:CompanyID>"
                + "<ns:DiscPerAmount>" + discPerAmount + "</ns:DiscPerAmount>"
                + "<ns:DiscountSeatDetails>" + discountSeatDetails + "</ns:DiscountSeatDetails>"
                + "<ns:DropID>" + dropId + "</ns:DropID>"
                + "<ns:DropName>" + dropName + "</ns:DropName>"
                + "<ns:DropTime>" + dropTime + "</ns:DropTime>"
                + "<ns:FromCityId>" + fromCityId + "</ns:FromCityId>"
                + "<ns:FromCityName>" + fromCityName + "</ns:FromCityName>"
                + "<ns:ITS_SeatString>" + itsSeatString + "</ns:ITS_SeatString>"
                + "<ns:IsIncludeTax>" + isIncludeTax + "</ns:IsIncludeTax>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate>"
                + "<ns:MainRouteName>" + mainRouteName + "</ns:MainRouteName>"
                + "<ns:OriginalAmount>" + originalAmount + "</ns:OriginalAmount>"
                + "<ns:PNRAmount>" + pnrAmount + "</ns:PNRAmount>"
                + "<ns:Passengerlist>" + escapeXml(passengerList) + "</ns:Passengerlist>"
                + "<ns:PickUpID>" + pickUpId + "</ns:PickUpID>"
                + "<ns:PickupName>" + pickupName + "</ns:PickupName>"
                + "<ns:PickupTime>" + pickupTime + "</ns:PickupTime>"
                + "<ns:ReferenceNumber>" + referenceNumber + "</ns:ReferenceNumber>"
                + "<ns:Remarks></ns:Remarks>"
                + "<ns:RoundUpList>" + roundUpList + "</ns:RoundUpList>"
                + "<ns:RouteId>" + routeId + "</ns:RouteId>"
                + "<ns:RouteTime>" + routeTime + "</ns:RouteTime>"
                + "<ns:RouteTimeId>" + routeTimeId + "</ns:RouteTimeId>"
                + "<ns:STax>" + sTax + "</ns:STax>"
                + "<ns:STaxRoundUp>" + sTaxRoundUp + "</ns:STaxRoundUp>"
                + "<ns:SeatFares>" + seatFares + "</ns:SeatFares>"
                + "<ns:SeatGenders>" + seatGenders + "</ns:SeatGenders>"
                + "<ns:SeatList>" + seatList + "</ns:SeatList>"
                + "<ns:SeatNames>" + seatNames + "</ns:SeatNames>"
                + "<ns:ServiceTax>" + serviceTax + "</ns:ServiceTax>"
                + "<ns:ServiceTaxList>" + serviceTaxList + "</ns:ServiceTaxList>"
                + "<ns:ServiceTaxPer>" + serviceTaxPer + "</ns:ServiceTaxPer>"
                + "<ns:ServiceTaxRoundUP>" + serviceTaxRoundUp + "</ns:ServiceTaxRoundUP>"
                + "<ns:SocialDistanceSeatNo>" + socialDistanceSeatNo + "</ns:SocialDistanceSeatNo>"
                + "<ns:SubRoute>" + subRoute + "</ns:SubRoute>"
                + "<ns:Surcharges>" + orderDetailsSurcharges + "</ns:Surcharges>"
                + "<ns:ToCityId>" + toCityId + "</ns:ToCityId>"
                + "<ns:ToCityName>" + toCityName + "</ns:ToCityName>"
                + "<ns:TotalPax>" + totalPax + "</ns:TotalPax>"
                + "<ns:TotalSeaterAmt>" + totalSeaterAmt + "</ns:TotalSeaterAmt>"
                + "<ns:TotalSeaters>" + totalSeaters + "</ns:TotalSeaters>"
                + "<ns:TotalSemiSleeperAmt>" + totalSemiSleeperAmt + "</ns:TotalSemiSleeperAmt>"
                + "<ns:TotalSemiSleepers>" + totalSemiSleepers + "</ns:TotalSemiSleepers>"
                + "<ns:TotalSleeperAmt>" + totalSleeperAmt + "</ns:TotalSleeperAmt>"
                + "<ns:TotalSleepers>" + totalSleepers + "</ns:TotalSleepers>"
                + "</ns:PROP_REG_OrderDetails>"
                + "<ns:PROP_REG_OrderDetails>"
                + "<ns:AgeList>" + ageList2 + "</ns:AgeList>"
                + "<ns:ArrangementID>" + arrangementId2 + "</ns:ArrangementID>"
                + "<ns:ArrangementName>" + arrangementName2 + "</ns:ArrangementName>"
                + "<ns:BaseFare>" + baseFare2 + "</ns:BaseFare>"
                + "<ns:BaseFareList>" + baseFareList2 + "</ns:BaseFareList>"
                + "<ns:BusType>" + busType2 + "</ns:BusType>"
                + "<ns:BusTypeName>" + busTypeName2 + "</ns:BusTypeName>"
                + "<ns:CityTime>" + cityTime2 + "</ns:CityTime>"
                + "<ns:CompanyID>482</ns:CompanyID>"
                + "<ns:DiscPerAmount>" + discPerAmount2 + "</ns:DiscPerAmount>"
                + "<ns:DiscountSeatDetails>" + discountSeatDetails2 + "</ns:DiscountSeatDetails>"
                + "<ns:DropID>" + dropId2 + "</ns:DropID>"
                + "<ns:DropName>" + dropName2 + "</ns:DropName>"
                + "<ns:DropTime>" + dropTime2 + "</ns:DropTime>"
                + "<ns:FromCityId>" + fromCityId2 + "</ns:FromCityId>"
                + "<ns:FromCityName>" + fromCityName2 + "</ns:FromCityName>"
                + "<ns:ITS_SeatString>" + itsSeatString2 + "</ns:ITS_SeatString>"
                + "<ns:IsIncludeTax>" + isIncludeTax2 + "</ns:IsIncludeTax>"
                + "<ns:JourneyDate>" + journeyDate2 + "</ns:JourneyDate>"
                + "<ns:MainRouteName>" + mainRouteName2 + "</ns:MainRouteName>"
                + "<ns:OriginalAmount>" + originalAmount2 + "</ns:OriginalAmount>"
                + "<ns:PNRAmount>" + pnrAmount2 + "</ns:PNRAmount>"
                + "<ns:Passengerlist>" + escapeXml(passengerList2) + "</ns:Passengerlist>"
                + "<ns:PickUpID>" + pickUpId2 + "</ns:PickUpID>"
                + "<ns:PickupName>" + pickupName2 + "</ns:PickupName>"
                + "<ns:PickupTime>" + pickupTime2 + "</ns:PickupTime>"
                + "<ns:ReferenceNumber>" + referenceNumber2 + "</ns:ReferenceNumber>"
                + "<ns:Remarks></ns:Remarks>"
                + "<ns:RoundUpList>" + roundUpList2 + "</ns:RoundUpList>"
                + "<ns:RouteId>" + routeId2 + "</ns:RouteId>"
                + "<ns:RouteTime>" + routeTime2 + "</ns:RouteTime>"
                + "<ns:RouteTimeId>" + routeTimeId2 + "</ns:RouteTimeId>"
                + "<ns:STax>" + sTax2 + "</ns:STax>"
                + "<ns:STaxRoundUp>" + sTaxRoundUp2 + "</ns:STaxRoundUp>"
                + "<ns:SeatFares>" + seatFares2 + "</ns:SeatFares>"
                + "<ns:SeatGenders>" + seatGenders2 + "</ns:SeatGenders>"
                + "<ns:SeatList>" + seatList2 + "</ns:SeatList>"
                + "<ns:SeatNames>" + seatNames2 + "</ns:SeatNames>"
                + "<ns:ServiceTax>" + serviceTax2 + "</ns:ServiceTax>"
                + "<ns:ServiceTaxList>" + serviceTaxList2 + "</ns:ServiceTaxList>"
                + "<ns:ServiceTaxPer>" + serviceTaxPer2 + "</ns:ServiceTaxPer>"
                + "<ns:ServiceTaxRoundUP>" + serviceTaxRoundUp2 + "</ns:ServiceTaxRoundUP>"
                + "<ns:SocialDistanceSeatNo>" + socialDistanceSeatNo2 + "</ns:SocialDistanceSeatNo>"
                + "<ns:SubRoute>" + subRoute2 + "</ns:SubRoute>"
                + "<ns:Surcharges>" + orderDetailsSurcharges2 + "</ns:Surcharges>"
                + "<ns:ToCityId>" + toCityId2 + "</ns:ToCityId>"
                + "<ns:ToCityName>" + toCityName2 + "</ns:ToCityName>"
                + "<ns:TotalPax>" + totalPax2 + "</ns:TotalPax>"
                + "<ns:TotalSeaterAmt>" + totalSeaterAmt2 + "</ns:TotalSeaterAmt>"
                + "<ns:TotalSeaters>" + totalSeaters2 + "</ns:TotalSeaters>"
                + "<ns:TotalSemiSleeperAmt>" + totalSemiSleeperAmt2 + "</ns:TotalSemiSleeperAmt>"
                + "<ns:TotalSemiSleepers>" + totalSemiSleepers2 + "</ns:TotalSemiSleepers>"
                + "<ns:TotalSleeperAmt>" + totalSleeperAmt2 + "</ns:TotalSleeperAmt>"
                + "<ns:TotalSleepers>" + totalSleepers2 + "</ns:TotalSleepers>"
                + "</ns:PROP_REG_OrderDetails>"
                + "</tem:ParaOrderDetails>"
                + "</tem:Insert_Order></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Wraps one seat's fields in a single PROP_REG_PartialCancellationDetails element inside
     * ParaCancellationDetails. The parameters put seatNo before pnrNo, but the elements are
     * written PNRNo then SeatNo, so argument position and element position differ. emailId and
     * pnrNo are escaped; seatNo and journeyDate are not.
     */
    public String buildPartialCancellationRequest(int userId, String emailId, int fromCityId, String journeyDate, String seatNo, String pnrNo, int toCityId) {
        // Uses the same operation element as buildPartialCancellationPairRequest. The two differ
        // only in how many PROP_REG blocks they emit, and this one emits one.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:PartialCancellationDetails>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaCancellationDetails>"
                + "<ns:PROP_REG_PartialCancellationDetails>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:FromCityID>" + fromCityId + "</ns:FromCityID>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate>"
                + "<ns:PNRNo>" + escapeXml(pnrNo) + "</ns:PNRNo>"
                + "<ns:SeatNo>" + seatNo + "</ns:SeatNo>"
                + "<ns:ToCityID>" + toCityId + "</ns:ToCityID>"
                + "</ns:PROP_REG_PartialCancellationDetails>"
                + "</tem:ParaCancellationDetails>"
                + "</tem:PartialCancellationDetails></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Emits two PROP_REG_PartialCancellationDetails blocks: the first from the unsuffixed
     * arguments and the second from the arguments ending in 2. Nothing here checks that the two
     * sets share an email, PNR, journey date or city pair; each block is written exactly as its
     * own arguments give it.
     */
    public String buildPartialCancellationPairRequest(int userId, String emailId, int fromCityId, String journeyDate, String seatNo, String pnrNo, int toCityId, String emailId2, int fromCityId2, String journeyDate2, String seatNo2, String pnrNo2, int toCityId2) {
        // Each block is escaped the same way as in the single-seat builder: emailId and pnrNo, and
        // their counterparts ending in 2, pass through escapeXml, while seatNo, journeyDate and
        // the city ids are written raw.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:PartialCancellationDetails>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaCancellationDetails>"
                + "<ns:PROP_REG_PartialCancellationDetails>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:FromCityID>" + fromCityId + "</ns:FromCityID>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate>"
                + "<ns:PNRNo>" + escapeXml(pnrNo) + "</ns:PNRNo>"
                + "<ns:SeatNo>" + seatNo + "</ns:SeatNo>"
                + "<ns:ToCityID>" + toCityId + "</ns:ToCityID>"
                + "</ns:PROP_REG_PartialCancellationDetails>"
                + "<ns:PROP_REG_PartialCancellationDetails>"
                + "<ns:EmailID>" + escapeXml(emailId2) + "</ns:EmailID>"
                + "<ns:FromCityID>" + fromCityId2 + "</ns:FromCityID>"
                + "<ns:JourneyDate>" + journeyDate2 + "</ns:JourneyDate>"
                + "<ns:PNRNo>" + escapeXml(pnrNo2) + "</ns:PNRNo>"
                + "<ns:SeatNo>" + seatNo2 + "</ns:SeatNo>"
                + "<ns:ToCityID>" + toCityId2 + "</ns:ToCityID>"
                + "</ns:PROP_REG_PartialCancellationDetails>"
                + "</tem:ParaCancellationDetails>"
                + "</tem:PartialCancellationDetails></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Escapes emailId and password and places them in tem:paraMyBookings. Its lowercase para start
     * differs from the ParaX casing most operations use but matches paraFeedback and
     * paraForgetPassword. XML element names are case-sensitive, so the spelling is kept as
     * written.
     */
    public String buildMyBookingsRequest(int userId, String emailId, String password) {
        // A password containing & is sent as &amp;, and a conforming XML parser turns it back into
        // the original character. Escaping therefore changes only the wire form, not the value the
        // service reads.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:Fetch_MyBookings>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:paraMyBookings><ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:Password>" + escapeXml(password) + "</ns:Password></tem:paraMyBookings>"
                + "</tem:Fetch_MyBookings></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Carries onward and return values side by side: each element ending in _Return is filled from
     * the parameter of the same name ending in Return. serviceTaxPer and serviceTaxPerReturn are
     * doubles printed by Double.toString, so 5 becomes 5.0. serviceTaxRoundUp and
     * serviceTaxRoundUpReturn are Strings written verbatim.
     */
    public String buildApplyDiscountCouponRequest(int userId, String couponCode, String emailId, int isIncludeTax, int isIncludeTaxReturn, int journeyType, String mobileNo, int onwardSeatTotal, double onwardTotalAmount, String referenceNumber, String referenceNumberReturn, String registerMobileNo, int returnSeatTotal, double returnTotalAmount, String routeDetails, String routeDetailsReturn, String seatDetails, String seatDetailsReturn, double serviceTaxPer, double serviceTaxPerReturn, String serviceTaxRoundUp, String serviceTaxRoundUpReturn) {
        // AndroidID is filled from DeviceInfo.deviceId, the same value as ns:DeviceID in
        // ParaComman, so that id appears twice in one envelope. ApplicationType is literal text.
        // couponCode, emailId, mobileNo and registerMobileNo are escaped; the route, seat and
        // reference strings are written raw.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ApplyDiscountCoupon>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaDiscountCouponsCode>"
                + "<ns:AndroidID>" + DeviceInfo.deviceId + "</ns:AndroidID>"
                + "<ns:ApplicationType>4</ns:ApplicationType>"
                + "<ns:CouponCode>" + escapeXml(couponCode) + "</ns:CouponCode>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:IsIncludeTax>" + isIncludeTax + "</ns:IsIncludeTax>"
                + "<ns:IsIncludeTax_Return>" + isIncludeTaxReturn + "</ns:IsIncludeTax_Return>"
                + "<ns:JourneyType>" + journeyType + "</ns:JourneyType>"
                + "<ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo>"
                + "<ns:OnwardSeatTotal>" + onwardSeatTotal + "</ns:OnwardSeatTotal>"
                + "<ns:OnwardTotalAmount>" + onwardTotalAmount + "</ns:OnwardTotalAmount>"
                + "<ns:ReferenceNumber>" + referenceNumber + "</ns:ReferenceNumber>"
                + "<ns:ReferenceNumber_Return>" + referenceNumberReturn + "</ns:ReferenceNumber_Return>"
                + "<ns:RegisterMobileNo>" + escapeXml(registerMobileNo) + "</ns:RegisterMobileNo>"
                + "<ns:ReturnSeatTotal>" + returnSeatTotal + "</ns:ReturnSeatTotal>"
                + "<ns:ReturnTotalAmount>" + returnTotalAmount + "</ns:ReturnTotalAmount>"
                + "<ns:RouteDetails>" + routeDetails + "</ns:RouteDetails>"
                + "<ns:RouteDetails_Return>" + routeDetailsReturn + "</ns:RouteDetails_Return>"
                + "<ns:SeatDetails>" + seatDetails + "</ns:SeatDetails>"
                + "<ns:SeatDetails_Return>" + seatDetailsReturn + "</ns:SeatDetails_Return>"
                + "<ns:ServiceTaxPer>" + serviceTaxPer + "</ns:ServiceTaxPer>"
                + "<ns:ServiceTaxPer_Return>" + serviceTaxPerReturn + "</ns:ServiceTaxPer_Return>"
                + "<ns:ServiceTaxRoundUP>" + serviceTaxRoundUp + "</ns:ServiceTaxRoundUP>"
                + "<ns:ServiceTaxRoundUP_Return>" + serviceTaxRoundUpReturn + "</ns:ServiceTaxRoundUP_Return>"
                + "</tem:ParaDiscountCouponsCode></tem:ApplyDiscountCoupon></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Passes all three operation arguments, including verificationCode, through escapeXml, so any
     * characters the user typed keep their literal meaning as XML text and cannot close or open an
     * element.
     */
    public String buildVerifyCodeRequest(int userId, String emailId, String mobileNo, String verificationCode) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ApplicationVerifyVerificationCode>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaVerifyVerificationCode>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo><ns:VerificationCode>" + escapeXml(verificationCode) + "</ns:VerificationCode>"
                + "</tem:ParaVerifyVerificationCode></tem:ApplicationVerifyVerificationCode></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * subject and type are ints written in decimal, and this code gives their values no meaning.
     * observation, the free-text body, is escaped: a message such as a<b is written as a&lt;b and
     * reads a<b again after parsing.
     */
    public String buildFeedbackRequest(int userId, String emailId, String mobileNo, String name, String observation, int subject, int type) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:Send_Feedback>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:paraFeedback>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo>"
                + "<ns:Name>" + escapeXml(name) + "</ns:Name><ns:Observation>" + escapeXml(observation) + "</ns:Observation>"
                + "<ns:Subject>" + subject + "</ns:Subject><ns:Type>" + type + "</ns:Type>"
                + "</tem:paraFeedback></tem:Send_Feedback></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Escapes every String argument, including gender and password, unlike the order and
     * cancellation builders, where ids and lists go in raw. userId is still sent in ParaComman, as
     * in every other soapenv operation here.
     */
    public String buildRegistrationRequest(int userId, String emailId, String gender, String mobileNo, String name, String password, String phone) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ApplicationRegistration>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaRegistration>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:Gender>" + escapeXml(gender) + "</ns:Gender>"
                + "<ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo><ns:Name>" + escapeXml(name) + "</ns:Name>"
                + "<ns:Password>" + escapeXml(password) + "</ns:Password><ns:Phone>" + escapeXml(phone) + "</ns:Phone>"
                + "</tem:ParaRegistration></tem:ApplicationRegistration></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Writes its parameters as direct tem: children after ParaComman. passengerName, email and
     * phone are escaped; referenceNumber and seatNames are not. payableAmount is a double, so
     * 499.5 is written as 499.5 and 500 as 500.0.
     */
    public String buildBlockSeatRequest(int userId, String referenceNumber, String passengerName, String unusedString, String seatNames, String email, String phone, int pickupId, double payableAmount, int totalPassengers) {
        // Element order is ReferenceNumber, PassengerName, SeatNames, Email, Phone, PickupID,
        // PayableAmount, TotalPassengers. Unlike the ns: blocks elsewhere it is not alphabetical;
        // this concatenation alone sets it.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:BlockSeatV2>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ReferenceNumber>" + referenceNumber + "</tem:ReferenceNumber>"
                + "<tem:PassengerName>" + escapeXml(passengerName) + "</tem:PassengerName>"
                + "<tem:SeatNames>" + seatNames + "</tem:SeatNames>"
                + "<tem:Email>" + escapeXml(email) + "</tem:Email>"
                + "<tem:Phone>" + escapeXml(phone) + "</tem:Phone>"
                + "<tem:PickupID>" + pickupId + "</tem:PickupID>"
                + "<tem:PayableAmount>" + payableAmount + "</tem:PayableAmount>"
                + "<tem:TotalPassengers>" + totalPassengers + "</tem:TotalPassengers>"
                + "</tem:BlockSeatV2></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Emits the Return_JourneyDate and Return_ReferenceNumber elements whatever tripType holds. A
     * caller without return values still passes something for them, and a null String appears as
     * the text null. tripType is written as a decimal int and is not checked here.
     */
    public String buildDefaultDiscountCouponRequest(int userId, String emailId, String journeyDate, String mobileNo, String name, String referenceNumber, String returnJourneyDate, String returnReferenceNumber, int tripType) {
        // AppType and CompanyID are literal text. Escaping covers emailId, mobileNo and name;
        // journeyDate and both reference numbers are written raw.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:FetchDefaultDiscountCoupon>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaDefaultCouponDetails>"
                + "<ns:AppType>4</ns:AppType>"
                + "<ns:CompanyID>482</ns:CompanyID>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID>"
                + "<ns:JourneyDate>" + journeyDate + "</ns:JourneyDate>"
                + "<ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo>"
                + "<ns:Name>" + escapeXml(name) + "</ns:Name>"
                + "<ns:ReferenceNumber>" + referenceNumber + "</ns:ReferenceNumber>"
                + "<ns:Return_JourneyDate>" + returnJourneyDate + "</ns:Return_JourneyDate>"
                + "<ns:Return_ReferenceNumber>" + returnReferenceNumber + "</ns:Return_ReferenceNumber>"
                + "<ns:TripType>" + tripType + "</ns:TripType>"
                + "</tem:ParaDefaultCouponDetails></tem:FetchDefaultDiscountCoupon></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Every parameter except userId is a String, including the ids and refundAmount, so each is
     * written exactly as supplied, with no number formatting and no escaping in either block. The
     * arguments run orderDetailsId, orderId, orderNo, refundAmount, seatNo, pnrNo, but the
     * elements are written OrderDetailsID, OrderID, OrderNo, PNRNo, RefundAmount, SeatNo.
     */
    public String buildPartialConfirmCancellationRequest(int userId, String orderDetailsId, String orderId, String orderNo, String refundAmount, String seatNo, String pnrNo, String orderDetailsId2, String orderId2, String orderNo2, String refundAmount2, String seatNo2, String pnrNo2) {
        // Builds the same outer structure as buildPartialConfirmCancellationSingleRequest, then
        // adds a second PROP_REG_PartialConfirmCancellation block from the arguments ending in 2.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:PartialConfirmCancellation>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaConfirmCancellation>"
                + "<ns:PROP_REG_PartialConfirmCancellation>"
                + "<ns:OrderDetailsID>" + orderDetailsId + "</ns:OrderDetailsID>"
                + "<ns:OrderID>" + orderId + "</ns:OrderID>"
                + "<ns:OrderNo>" + orderNo + "</ns:OrderNo>"
                + "<ns:PNRNo>" + pnrNo + "</ns:PNRNo>"
                + "<ns:RefundAmount>" + refundAmount + "</ns:RefundAmount>"
                + "<ns:SeatNo>" + seatNo + "</ns:SeatNo>"
                + "</ns:PROP_REG_PartialConfirmCancellation>"
                + "<ns:PROP_REG_PartialConfirmCancellation>"
                + "<ns:OrderDetailsID>" + orderDetailsId2 + "</ns:OrderDetailsID>"
                + "<ns:OrderID>" + orderId2 + "</ns:OrderID>"
                + "<ns:OrderNo>" + orderNo2 + "</ns:OrderNo>"
                + "<ns:PNRNo>" + pnrNo2 + "</ns:PNRNo>"
                + "<ns:RefundAmount>" + refundAmount2 + "</ns:RefundAmount>"
                + "<ns:SeatNo>" + seatNo2 + "</ns:SeatNo>"
                + "</ns:PROP_REG_PartialConfirmCancellation>"
                + "</tem:ParaConfirmCancellation>"
                + "</tem:PartialConfirmCancellation></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Adds an XML declaration and wraps body in soap:Envelope and soap:Body, using the soap prefix
     * rather than soapenv and declaring the XML Schema instance and schema namespaces; no Header
     * element is written. body goes in verbatim, so the caller escapes its contents, as
     * buildExceptionLogRequest does field by field.
     */
    public String wrapInSoapEnvelope(String body) {
        // The declaration names utf-8, but a Java String carries no encoding of its own. The
        // declaration holds only if whoever sends the string encodes it as UTF-8 bytes.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    /**
     * Builds the insertException payload and passes it to wrapInSoapEnvelope. Unlike the other
     * builders, it uses neither DeviceInfo, verifyCall nor ParaComman and takes every value from
     * its nine arguments; the deviceInfo String parameter is separate from the DeviceInfo class.
     * All arguments are escaped, so a stack trace containing <init> or List<String> arrives
     * intact.
     */
    public String buildExceptionLogRequest(String appName, String appVersion, String exceptionDateTime, String publicIp, String androidId, String activityName, String username, String exceptionStack, String deviceInfo) {
        // The child elements have no prefix, so they inherit the default namespace declared on
        // insertException. They follow the parameter order one for one, from app_name to
        // device_info.
        return wrapInSoapEnvelope(
                "<insertException xmlns=\"" + serviceNamespace + "\">"
                        + "<app_name>" + escapeXml(appName) + "</app_name>"
                        + "<app_version>" + escapeXml(appVersion) + "</app_version>"
                        + "<exception_datetime>" + escapeXml(exceptionDateTime) + "</exception_datetime>"
                        + "<public_ip>" + escapeXml(publicIp) + "</public_ip>"
                        + "<android_id>" + escapeXml(androidId) + "</android_id>"
                        + "<activity_name>" + escapeXml(activityName) + "</activity_name>"
                        + "<username>" + escapeXml(username) + "</username>"
                        + "<exception_stack>" + escapeXml(exceptionStack) + "</exception_stack>"
                        + "<device_info>" + escapeXml(deviceInfo) + "</device_info>"
                        + "</insertException>");
    }

    /**
     * Shares its shape with buildVersionCheckRequest, buildCancellationPolicyRequest,
     * buildSourcesRequest and buildTermsRequest: only ParaComman sits inside the operation
     * element, so userId is the only per-call input.
     */
    public String buildExtraSettingsRequest(int userId) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetApplicationExtraSettings>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:GetApplicationExtraSettings></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Mirrors buildPassengerJourneyDetailRequest: the same default-namespace operation element,
     * the same literal CompanyID, int orderId and pnrNo, and verifyCall written both in ParaComman
     * and in ParaBusLocation. Only the operation and block names differ.
     */
    public String buildBusLocationRequest(int userId, int orderId, int pnrNo) {
        // For example, orderId 1001 and pnrNo 55 give
        // <ns:OrderID>1001</ns:OrderID><ns:PNRNO>55</ns:PNRNO>. The element is spelled PNRNO here,
        // while the cancellation builders use PNRNo.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
            + "<soapenv:Header/><soapenv:Body><GetBusLocation xmlns=\"" + tempuriNamespace + "\">"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaBusLocation>"
                + "<ns:CompanyID>482</ns:CompanyID><ns:OrderID>" + orderId + "</ns:OrderID>"
                + "<ns:PNRNO>" + pnrNo + "</ns:PNRNO><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaBusLocation></GetBusLocation></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Writes referenceNumber without escaping as a direct tem:ReferenceNumber child after
     * ParaComman. It must therefore contain no & or < characters, and a null reference appears as
     * the text null.
     */
    public String buildSeatArrangementRequest(int userId, String referenceNumber) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetSeatArrangementDetails_STax>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ReferenceNumber>" + referenceNumber + "</tem:ReferenceNumber>"
                + "</tem:GetSeatArrangementDetails_STax></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Writes escaped emailId and mobileNo inside paraForgetPassword. Both elements are always
     * present, so a caller with only one of the values still passes something for the other, and a
     * null argument becomes the text null.
     */
    public String buildForgetPasswordRequest(int userId, String emailId, String mobileNo) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ForgetPassword>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:paraForgetPassword>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:MobileNo>" + escapeXml(mobileNo) + "</ns:MobileNo>"
                + "</tem:paraForgetPassword></tem:ForgetPassword></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Covers two legs in one block: OrderDetailsID and PNRNo, their _Return counterparts, and one
     * OrderNo and RefundAmount shared by both. Every value is a String written raw, so
     * refundAmount keeps the caller's formatting: 120.50 stays 120.50 and does not become 120.5.
     */
    public String buildConfirmCancellationRequest(int userId, String orderDetailsId, String orderDetailsIdReturn, String orderNo, String pnrNo, String pnrNoReturn, String refundAmount) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:ConfirmCancellation>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaConfirmCancellation>"
                + "<ns:OrderDetailsID>" + orderDetailsId + "</ns:OrderDetailsID>"
                + "<ns:OrderDetailsID_Return>" + orderDetailsIdReturn + "</ns:OrderDetailsID_Return>"
                + "<ns:OrderNo>" + orderNo + "</ns:OrderNo>"
                + "<ns:PNRNo>" + pnrNo + "</ns:PNRNo>"
                + "<ns:PNRNo_Return>" + pnrNoReturn + "</ns:PNRNo_Return>"
                + "<ns:RefundAmount>" + refundAmount + "</ns:RefundAmount>"
                + "</tem:ParaConfirmCancellation></tem:ConfirmCancellation></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * The operation carries no parameter block of its own; userId and the DeviceInfo statics in
     * ParaComman are the whole variable content.
     */
    public String buildCancellationPolicyRequest(int userId) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetCancellationPolicy>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:GetCancellationPolicy></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Writes the same EmailID and Password pair as buildMyBookingsRequest, both escaped, but
     * inside ParaMyBookingLogin under MyBookingLogin, with a capital P in Para unlike
     * paraMyBookings.
     */
    public String buildMyBookingLoginRequest(int userId, String emailId, String password) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:MyBookingLogin>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaMyBookingLogin>"
                + "<ns:EmailID>" + escapeXml(emailId) + "</ns:EmailID><ns:Password>" + escapeXml(password) + "</ns:Password>"
                + "</tem:ParaMyBookingLogin></tem:MyBookingLogin></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * One-block form of buildPartialConfirmCancellationRequest, with the same parameter order and
     * the same element order. Apart from userId nothing is numeric, and no value is escaped.
     */
    public String buildPartialConfirmCancellationSingleRequest(int userId, String orderDetailsId, String orderId, String orderNo, String refundAmount, String seatNo, String pnrNo) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:PartialConfirmCancellation>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman><tem:ParaConfirmCancellation>"
                + "<ns:PROP_REG_PartialConfirmCancellation>"
                + "<ns:OrderDetailsID>" + orderDetailsId + "</ns:OrderDetailsID>"
                + "<ns:OrderID>" + orderId + "</ns:OrderID>"
                + "<ns:OrderNo>" + orderNo + "</ns:OrderNo>"
                + "<ns:PNRNo>" + pnrNo + "</ns:PNRNo>"
                + "<ns:RefundAmount>" + refundAmount + "</ns:RefundAmount>"
                + "<ns:SeatNo>" + seatNo + "</ns:SeatNo>"
                + "</ns:PROP_REG_PartialConfirmCancellation>"
                + "</tem:ParaConfirmCancellation>"
                + "</tem:PartialConfirmCancellation></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Uses the default-namespace form of the operation element, like
     * buildPassengerJourneyDetailRequest and buildBusLocationRequest, but carries nothing beyond
     * ParaComman.
     */
    public String buildCompanyAboutusRequest(int userId) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
            + "<soapenv:Header/><soapenv:Body><GetCompanyAboutus xmlns=\"" + tempuriNamespace + "\">"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></GetCompanyAboutus></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * The _B2CV2 suffix is part of the literal element name. SOAP dispatches on the exact
     * qualified name, so it must match the service operation character for character.
     */
    public String buildSourcesRequest(int userId) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetSources_B2CV2>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:GetSources_B2CV2></soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Like every soapenv builder, it reads the DeviceInfo statics when it runs rather than at
     * construction. Any of them that is a null reference at that moment appears as the text null
     * inside ParaComman.
     */
    public String buildTermsRequest(int userId) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\" xmlns:ns=\"http://schemas.datacontract.org/2004/07/\">"
                + "<soapenv:Header/><soapenv:Body><tem:GetTermsAndConditions>"
                + "<tem:ParaComman><ns:ApplicationName>DemoBusService</ns:ApplicationName><ns:ApplicationVersion>" + DeviceInfo.applicationVersion + "</ns:ApplicationVersion>"
                + "<ns:ApplicationVersionCode>" + DeviceInfo.applicationVersionCode + "</ns:ApplicationVersionCode><ns:DeviceID>" + DeviceInfo.deviceId + "</ns:DeviceID>"
                + "<ns:DeviceOsVersion>" + DeviceInfo.deviceOsVersion + "</ns:DeviceOsVersion><ns:RequestType>2</ns:RequestType>"
                + "<ns:UserId>" + userId + "</ns:UserId><ns:VerifyCall>" + verifyCall + "</ns:VerifyCall>"
                + "</tem:ParaComman></tem:GetTermsAndConditions></soapenv:Body></soapenv:Envelope>";
    }
}
