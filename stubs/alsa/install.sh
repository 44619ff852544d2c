#!/usr/bin/env bash
# Puts the sound card stand-in in place (run as root): the ALSA config beside this file, and the
# PulseAudio server with one null sink that it points at, started unless it runs already, with a
# silent stream that keeps the sink running.
set -eu
cp "$(dirname "$0")/asound.conf" /etc/asound.conf
if [ ! -S /tmp/avs-pulse.socket ] || ! pgrep -x pulseaudio >/dev/null; then
  rm -f /tmp/avs-pulse.socket
  pulseaudio -n --daemonize=yes --exit-idle-time=-1 --load=module-null-sink \
    --load="module-native-protocol-unix socket=/tmp/avs-pulse.socket auth-anonymous=1"
  # A silent stream that never stops keeps the null sink rendering in short steps, as a card does:
  # an idle null sink sleeps up to 2 s, so a line started again after a pause would wait that long.
  PULSE_SERVER=unix:/tmp/avs-pulse.socket setsid pacat --latency-msec=20 --raw /dev/zero </dev/null >/dev/null 2>&1 &
fi
