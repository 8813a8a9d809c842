/*
 * Turns the flash switch into light commands for FlashActivity. Switching on builds one six-digit
 * hex section per listed colour and sends a "##00" command with a length header, the delay and all
 * sections to each address; it leaves the delay field disabled. Switching off sends one "##03"
 * colour command and re-enables the field. That command carries the first colour with "00"
 * appended, or FEFEFEFE when the list is empty. Each path stores what it built in
 * activity.savedColors.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.telmemex.isuper.zigbeelight.model.AlarmRecord;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ColorSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FlashActivity activity;

    ColorSwitchListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The delay comes from timeInput: empty text becomes "100", text that fails to parse
        // leaves 100, and anything under 100 is raised to 100.
        if (TextUtils.isEmpty(this.activity.timeInput.getText().toString())) {
            this.activity.timeInput.setText("100");
        }
        int delay = 100;
        try {
            delay = Integer.parseInt(this.activity.timeInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (delay < 100) {
            delay = 100;
        }
        if (isChecked) {
            this.activity.timeInput.setText(String.valueOf(delay));
            this.activity.timeInput.setEnabled(false);
            List<AlarmRecord> sections = null;
            // If a colour fails to parse, sections keeps only the entries built before it.
            try {
                sections = new ArrayList();
                for (int i = 0; i < this.activity.colors.size(); i++) {
                    String hexValue;
                    String color = (String) ((Map) this.activity.colors.get(i)).get("color");
                    AlarmRecord hexProgress = new AlarmRecord();
                    Integer.parseInt(color);
                    // toHexString of an ARGB int gives 8 digits when alpha is 0x10 or more, and
                    // substring(2, 8) drops the alpha, so -65536 gives "ffff0000" and then
                    // "ff0000". Colour 0 gives "0", which is swapped for "FFFEFEFE" so that
                    // "FEFEFE" is sent.
                    String hexColor = Integer.toHexString(Integer.parseInt(color));
                    Logger.log("color", Integer.parseInt(color) + " " + hexColor);
                    if ("0".equalsIgnoreCase(hexColor)) {
                        hexValue = "FFFEFEFE";
                    } else {
                        hexValue = hexColor;
                    }
                    hexProgress.setValue(hexValue.substring(2, 8));
                    sections.add(hexProgress);
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
            try {
                String sectionHeader;
                int colorLen;
                int i;
                // Integer.MAX_VALUE / 35791 is 60000, so the delay wraps modulo 60000 and has at
                // most five digits. The loop below pads it with zeros, so 1500 becomes "01500".
                String time = "" + ((long) (delay % (Integer.MAX_VALUE / 35791)));
                int len = time.length();
                Logger.log("" + delay);
                this.activity.savedColors = sections;
                StringBuffer sbPara = new StringBuffer();
                for (i = 0; i < sections.size(); i++) {
                    sbPara.append(sections.get(i).getValue());
                }
                // Each section is six characters and the padded time is five, so colorLen is the
                // payload length modulo 100; three colours give 23. When colorLen is below 10, the
                // header is "0" followed by the colour count instead.
                colorLen = (sections.size() * 6) + 5;
                colorLen %= 100;
                if (colorLen < 10) {
                    sectionHeader = new StringBuilder("0").append(sections.size()).toString();
                } else {
                    sectionHeader = "" + colorLen;
                }
                for (int j = 0; j < 5 - len; j++) {
                    time = "0" + time;
                }
                for (i = 0; i < this.activity.indexAddresses.length ;i++) {
                    // Each address gets "##00", the address, the header, the time and all
                    // sections, for example the address followed by "23", "01500" and three
                    // colours.
                    this.activity.sendCommand(this.activity.macAddress,  "##00" + this.activity.indexAddresses[i] + sectionHeader + time + sbPara.toString());
                }
                // Returning here skips the re-enable at the end, so timeInput stays disabled while
                // the switch is on.
                return;
            } catch (NumberFormatException e22) {
                e22.printStackTrace();
                return;
            }
        } else if (this.activity.colors == null || this.activity.colors.size() <= 0) {
            List<AlarmRecord> sections = new ArrayList();
            AlarmRecord hexProgress = new AlarmRecord();
            hexProgress.setValue("FEFEFEFE");
            sections.add(hexProgress);
            this.activity.savedColors = sections;//colors close
            for (int i = 0; i < this.activity.indexAddresses.length; i++) {
                this.activity.sendCommand(this.activity.macAddress,  "##03" + this.activity.indexAddresses[i] + "06" + sections.get(0).getValue());
            }
        } else {
            List<AlarmRecord> sections;
            sections = new ArrayList();
            AlarmRecord hexProgress = new AlarmRecord();
            try {
                String hexColor = Integer.toHexString(Integer.parseInt((String) ((Map) this.activity.colors.get(0)).get("color")));
                if ("0".equalsIgnoreCase(hexColor)) {
                    hexColor = "FFFEFEFE";
                }
                // Sends the first colour's RGB digits plus "00", so -65536 gives "ff000000"; a
                // parse failure falls back to "FEFEFEFE".
                hexProgress.setValue(new StringBuilder(String.valueOf(hexColor.substring(2, 8))).append("00").toString());
                
            } catch (NumberFormatException e3) {
                e3.printStackTrace();
                hexProgress.setValue("FEFEFEFE");
            }
            
            sections.add(hexProgress);
            this.activity.savedColors = sections;
            for (int i = 0; i < this.activity.indexAddresses.length; i++) {
                this.activity.sendCommand(this.activity.macAddress, "##03" + this.activity.indexAddresses[i] + "06" + sections.get(0).getValue());
            }
        }
        this.activity.timeInput.setEnabled(true);
    }
}
