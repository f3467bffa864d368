#!/bin/sh
# Starts the stand-in game server (stubs/server) on 127.0.0.1:5555 and the client in
# MicroEmulator's window on a 240x320 device (stubs/device/dev240); under Xvfb when
# there is no display; the client's HTTP (the avatar upload) goes to the stand-in
# on 127.0.0.1:5556 through the JVM's proxy setting. The phone's files (JSR-75 FileConnection, for
# "Chọn từ máy") are the folders c/ and e/ of target/emulatorN/.microemulator/filesystem.
# Usage: stubs/run.sh [MainMidlet|GamePortal] [phones]   (phones: how many clients, default 1)
set -e
if [ -z "$DISPLAY" ]; then
    exec xvfb-run -a -s "-screen 0 1024x768x24" "$0" "$@"
fi
cd "$(dirname "$0")/.."
MIDLET=${1:-MainMidlet}
N=${2:-1}
mvn -q -B -DskipTests package
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
CP=$(cat target/classpath.txt)
java -cp target/test-classes standin.GameServer 5555 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
phone() {
    java -Duser.home=target/emulator$1 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=5556 \
        -cp "target/caygame-2.1.0-device.jar:$CP:target/caygame-2.1.0.jar:stubs/device" \
        org.microemu.app.Main --device dev240/device.xml --impl org.microemu.cldc.file.FileSystem \
        com.mi.gameonline.main.$MIDLET --propertiesjad target/caygame.jad
}
i=1
while [ "$i" -lt "$N" ]; do
    phone "$i" &
    i=$((i + 1))
done
phone "$N"
