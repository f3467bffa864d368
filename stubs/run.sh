#!/bin/sh
# Starts the stand-in game server (stubs/server) on 127.0.0.1:5555 and the client in
# MicroEmulator's window on a 240x320 device (stubs/device/dev240); under Xvfb when
# there is no display; the client's HTTP (the avatar upload) goes to the stand-in
# on 127.0.0.1:5556 through the JVM's proxy setting. Usage: stubs/run.sh [MainMidlet|GamePortal]
set -e
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests package
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
CP=$(cat target/classpath.txt)
java -cp target/test-classes standin.GameServer 5555 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
set -- java -Duser.home=target/emulator -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=5556 \
    -cp "target/caygame-2.1.0-device.jar:$CP:target/caygame-2.1.0.jar:stubs/device" \
    org.microemu.app.Main --device dev240/device.xml \
    com.mi.gameonline.main.${1:-MainMidlet} --propertiesjad target/caygame.jad
if [ -z "$DISPLAY" ]; then
    xvfb-run -a -s "-screen 0 640x600x24" "$@"
else
    "$@"
fi
