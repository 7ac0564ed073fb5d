/*
 * Holds fixed lookup tables that are filled once by a static initializer when the class is first
 * used. Four package-private maps link a peripheral name to the modes it may be set to, each for
 * one driver category. Two public maps link a pdsc class name to its known group names or
 * sub-names. Every list is wrapped as unmodifiable, so callers can read the lists but cannot
 * change them.
 */
package com.st.configurator.view.mx;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfiguratorViewConstants {

    private ConfiguratorViewConstants() {
        // Throwing as well as being private means that even a reflective call cannot create an
        // instance.
        throw new IllegalStateException("Utility class");
    }
	
    // UILinkToModeMap variables
    static final Map<String, List<String>> UNKNOWN_IPLINKTOMODE_MAP = new HashMap<>();
    /**
     * Each map is keyed by peripheral name and returns the allowed mode names. A key that is
     * absent returns null from get, not an empty list.
     */
    static final Map<String, List<String>> BSP_COMMON_DRIVER_IPLINKTOMODE_MAP = new HashMap<>();
    static final Map<String, List<String>> BSP_COMMON_DRIVER_GPIO_IPLINKTOMODE_MAP = new HashMap<>();
    static final Map<String, List<String>> BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP = new HashMap<>();
    static final Map<String, List<String>> BSP_BUS_DRIVER_IPLINKTOMODE_MAP = new HashMap<>();

    // Labels to know the type of element used in MX
    public static final String EXTI = "EXTI";
    public static final String OUTPUT = "Output";
    private static final String ASYNCHRONOUS = "Asynchronous";
    /**
     * Used as one exact map key in its own right: a lookup with this whole string matches it,
     * while the single names UART, USART and LPUART are separate keys with the same mode list.
     */
    public static final String UART_USART_LPUART = "UART|USART|LPUART";
    public static final String UART ="UART";
    public static final String USART = "USART";
    public static final String LPUART = "LPUART";

    // KeyPair:List used to get existing CLASS/GROUP from pdsc
    public static final Map<String, List<String>> PDSC_CLASSLINKTOGROUPLIST_MAP  = new HashMap<>();
    /**
     * Same shape as the group map but gives sub-names. Its key set differs: "Board Part" has
     * groups here but no sub entry, so get returns null for it.
     */
    public static final Map<String, List<String>> PDSC_CLASSLINKTOSUBLIST_MAP  = new HashMap<>();

    static {
        //UNKNOWN IP
        UNKNOWN_IPLINKTOMODE_MAP.put("GPIO", Collections.unmodifiableList(Arrays.asList("Analog", EXTI, "Input", OUTPUT)));
        //BSP
        //UART|USART|LPUART
        BSP_COMMON_DRIVER_IPLINKTOMODE_MAP.put(UART_USART_LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        // The combined key and each single UART name all map to the one Asynchronous mode, so a
        // lookup by any of these four strings gives the same list.
        BSP_COMMON_DRIVER_IPLINKTOMODE_MAP.put(UART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_COMMON_DRIVER_IPLINKTOMODE_MAP.put(USART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_COMMON_DRIVER_IPLINKTOMODE_MAP.put(LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        //GPIOs
        BSP_COMMON_DRIVER_IPLINKTOMODE_MAP.put("GPIO", Collections.unmodifiableList(Arrays.asList(EXTI, OUTPUT)));
        //GPIO
        BSP_COMMON_DRIVER_GPIO_IPLINKTOMODE_MAP.put("GPIO", Collections.unmodifiableList(Arrays.asList(EXTI, OUTPUT)));
        // HashMap.put with an existing key replaces the value, so this second GPIO put leaves the
        // map with a single GPIO entry.
        BSP_COMMON_DRIVER_GPIO_IPLINKTOMODE_MAP.put("GPIO", Collections.unmodifiableList(Arrays.asList(EXTI, OUTPUT)));
        //USART
        BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP.put(UART_USART_LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP.put(UART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP.put(USART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP.put(LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        // BUS
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put("I2C", Collections.unmodifiableList(Arrays.asList("I2C")));
        // SPI is the only key with more than one mode: eight modes, covering full-duplex,
        // half-duplex, receive-only and transmit-only, each as master or slave.
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put("SPI", Collections.unmodifiableList(Arrays.asList("Full-Duplex Master",
                                                                                           "Full-Duplex Slave",
                                                                                           "Half-Duplex Master",
                                                                                           "Half-Duplex Slave",
                                                                                           "Receive Only Master",
                                                                                           "Receive Only Slave",
                                                                                           "Transmit Only Master",
                                                                                           "Transmit Only Slave")));
        //UART|USART|LPUART
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put(UART_USART_LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        // The bus map repeats the four serial keys, so a serial peripheral resolves to
        // Asynchronous in this map as well as in the common driver map.
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put(UART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put(USART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));
        BSP_BUS_DRIVER_IPLINKTOMODE_MAP.put(LPUART, Collections.unmodifiableList(Arrays.asList(ASYNCHRONOUS)));

        // KeyPair:List used to get existing CLASS/GROUP from pdsc
        PDSC_CLASSLINKTOGROUPLIST_MAP.put("Device" , Collections.unmodifiableList(Arrays.asList("ADC","PCD", "RCC",
                                                                                            "Demonstration", "Application", "Examples")));
        
        PDSC_CLASSLINKTOGROUPLIST_MAP.put("Board Part"  , Collections.unmodifiableList(Arrays.asList("Audio","WIFI", "AccGyro",
                                                                                                  "GyroMag", "LCDController",
                                                                                                  "TouchScreen", "IOExpander")));

        PDSC_CLASSLINKTOGROUPLIST_MAP.put("Board Support"  , Collections.unmodifiableList(Arrays.asList("STM32L500_Nucleo",
                                                                                           "STM32L552E_EVAL","STM32L562E_DK")));
        PDSC_CLASSLINKTOGROUPLIST_MAP.put("Utility", Collections.unmodifiableList(Arrays.asList("CPU", "LPM","MISC",
                "Sequencer", "Timer", "Trace")));
        PDSC_CLASSLINKTOGROUPLIST_MAP.put("CMSIS", Collections.unmodifiableList(Arrays.asList("CORE", "DSP","NN Lib",
                "RTOS", "RTOS2")));

        // Lookups must match these class strings exactly, including case and the space in "Board
        // Support", because HashMap compares keys with equals.
        PDSC_CLASSLINKTOSUBLIST_MAP.put("Device"  , Collections.unmodifiableList(Arrays.asList("HAL", "LL")));
        PDSC_CLASSLINKTOSUBLIST_MAP.put("Board Support" , Collections.unmodifiableList(Arrays.asList("Audio","Common",
                                                             "LCD", "Bus", "Camera", "Env_Sensors", "Motion_Sensors")));
        PDSC_CLASSLINKTOSUBLIST_MAP.put("Utility"  , Collections.unmodifiableList(Arrays.asList("List", "Math", "Mem",
                               "Advanced Trace", "Tiny Trace", "Advanced LPM","Tiny LPM")));
        PDSC_CLASSLINKTOSUBLIST_MAP.put("CMSIS"   , Collections.unmodifiableList(Arrays.asList("")));
    }
}
